package jp.prirevia.umobile.ucallmax;

/**
 * Automatic build config class.
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "jp.prirevia.umobile.ucallmax";
  public static final String FLAVOR = "PRD";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "2.0.1";
}
