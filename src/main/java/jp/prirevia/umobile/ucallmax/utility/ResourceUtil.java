/*
 * Looks up resource ids by name among the app package's string, drawable or color resources
 * through Resources.getIdentifier.
 */
package jp.prirevia.umobile.ucallmax.utility;

import android.content.Context;

/**
 * リソースユーティリティ
 */
public class ResourceUtil {

    /**
     * getIdentifier returns 0 when the name is not found, so callers should check before using the
     * id.
     */
    public static int getStringIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getDrawableIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getColorIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }
}
