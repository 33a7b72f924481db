/*
 * Holds the app's constants and stateless static helpers for deciding which dial prefix to put in
 * front of an outgoing number. getPrefix reads the selected prefix id from the private "pref"
 * SharedPreferences file. When the default id is selected, it resolves a carrier default through
 * getCarrierType and getDefaultPrefix. checkAddPrefixOk separately decides, through a chain of
 * patternMatches regular expressions, whether a number may take a prefix at all. Clipboard helpers
 * turn pasted text into a dialable string or an empty string, and the remaining integers serve as
 * request codes, tab ids, event ids and keypad key ids.
 */
package jp.prirevia.umobile.ucallmax;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 定数値・Utility クラス
 *
 */
public class Const {

	// ----------------
	// 共通定義（変更しない）
	// ----------------

	public static final boolean kDispLog = true;
	public static final String kAppLogTagString_General = "PhonePrefix";

	/** kCarrierType 1 */
	public static final int kCarrierType_Docomo = 0;

	/** kCarrierType 2 */
	public static final int kCarrierType_Softbank = 1;

	/** kCarrierType 3 */
	public static final int kCarrierType_Other = 2;

	/** kDefaultPrefix 1 */
	public static final String kDefaultPrefixNumber_Docomo = "00328246";

	/** kDefaultPrefix 2 */
	public static final String kDefaultPrefixNumber_Softbank = "00328246";

	/** kDefaultPrefix 3 */
	public static final String kDefaultPrefixNumber_Other = "00328246";

	/** International call prefix */
	public static final String kDefaultPrefixNumber_International = "00328246";

	/** PrefixId */
	public static final int kDefaultPrefixId = 1;

	/** Prefix list */
	public static final int kRegisteredPrefixesMax = 5;

	/** Preferences */
	public static final String kPreferences_ValidPrefix = "Preferences_ValidPrefix";
	public static final String kPreferences_HistoryWithPrefix = "Preferences_HistoryWithPrefix";
	public static final String kPreferences_NowSettingPrefixId = "Preferences_NowSettingPrefixId";
	public static final String kPreferences_NowSettingPrefixNumber = "Preferences_NowSettingPrefixNumber";
	public static final String kPreferences_RequestReloadPrefixList = "Preferences_RequestReloadPrefixList";
	public static final String kPreferences_ClearDialNumber = "kPreferences_ClearDialNumber";
	public static final String kPreferences_IgnoreOutCallingOnce = "Preferences_IgnoreOutCallingOnce";

	public static final long kUnregisteredContactId = 0;

    public static final String TAB_SELECTED = "TAB_SELECTED";

	// ----------------
	// 各種 defaults 値
	// ----------------

    public static final String kDefaultPrefixNumber ()
	{
        // Resolves through the application singleton's context, so callers without a Context, such
        // as decidePrefix, get the same carrier-based default as the Context overload.
        return kDefaultPrefixNumber(BaseApplication.getInstance().getApplicationContext());
	}
	public static final String kDefaultPrefixNumber (Context context)
	{
        // default valueの設定
		final int carrierType = Const.getCarrierType(context);
		// All three carrier default constants hold the same string, so the carrier detected here
		// changes the result only if those constants are made to differ.
		return getDefaultPrefix(carrierType);
	}

	// -----------------
	// アプリケーション 共通情報
	// -----------------

	/**
	 * アプリのバージョン名を取得
	 */
	public static String getVersionName(Context context) {
		// パッケージ情報を名前指定で取得
		PackageManager pack_mgr = context.getPackageManager();
		// Stays "" when the package lookup throws NameNotFoundException, so callers receive an
		// empty name instead of an exception.
		String version_name = "";
		try {
			PackageInfo pack_info = pack_mgr.getPackageInfo(
					context.getPackageName(), 0);
			// バージョン名
			version_name = pack_info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version_name;
	}

	public static final String REALM_NAME = "db.realm";


	// ----------------
	// ユーティリティーメソッド
	// ----------------

	public static final String URL_HELP = "http://help.example/";

	/**
	 * URL をブラウザで開く
	 */
	public static void openBrowser(String url, Context context) {
		// A null or empty URL returns early, so Uri.parse and startActivity are reached only with
		// something to open.
		if (url == null || "".equals(url)) {
			return;
		} else {
			Uri uri = Uri.parse(url);
			context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}

	/**
	 * ログ出力
	 */
	public static void LOG(String tag, String msg) {
		// kDispLog is a compile-time true, so every LOG call writes at verbose level, including in
		// release builds.
		if (kDispLog) {
			Log.v(tag, msg);
		}
	}

	/**
	 * シェアードプリファレンス取得
	 */
	public static final String SP_NAME = "pref";
    public static SharedPreferences getDefaultSharedPreferences (Context context)
    {
		// Uses the app's own file named by SP_NAME rather than the platform default preferences
		// file, so every preference key above must be read and written through these helpers to be
		// seen together.
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
	@SuppressLint("CommitPrefEdits")
	public static SharedPreferences.Editor getDefaultSharedPreferencesEditor (Context context)
	{
		// Returns an editor that is not yet committed; the caller must call apply or commit, which
		// is why the lint check for missing commits is suppressed.
		return getDefaultSharedPreferences(context).edit();
	}

	/**
	 * プレフィックスを付与してよい番号か判定
	 */

	public static boolean checkAddPrefixOk(String origin_phone_number) {
		// The checks never return early: each rule can only turn result to false, so the order of
		// the rule blocks does not change the outcome, and a number passes only if no rule
		// matches.
		String phone_number = origin_phone_number;
		boolean result = true;

		Const.LOG(kAppLogTagString_General,
				"-------------------------------");
		Const.LOG(kAppLogTagString_General,
				"check Add Prefix : origin phone number is "
						+ origin_phone_number);

		// 先頭の184,186 を除去
		if (phone_number.indexOf("184") == 0) {
			// Only one leading 184 or 186 is removed, and only at index 0. For example,
			// 1840120123456 becomes 0120123456, which the special-number rule below rejects, while
			// 18609012345678 becomes 09012345678, which passes every rule.
			phone_number = phone_number.substring(3);
		} else if (phone_number.indexOf("186") == 0) {
			phone_number = phone_number.substring(3);
		}

		Const.LOG(kAppLogTagString_General,
				"check Add Prefix : 184 checked phone number is "
						+ phone_number);

		{
			// 長さが７以下で、最後が177なら除外
			if (phone_number.length() <= 7
					&& patternMatches("177$", phone_number)) {
				// Both conditions are needed: 06177, five characters ending in 177, is rejected,
				// but a ten-digit number that happens to end in 177 is not.
				result = false;
			}
		}

		{
			// 0[12346]0 で始まる場合除外
			if (patternMatches("^0[12346]0", phone_number)) {
				// Rejects numbers beginning 010, 020, 030, 040 or 060; 0312345678 is not matched
				// because its third character is 1.
				result = false;
			}
		}

		{
			// 1で始まる３桁の番号は除外
			if (patternMatches("^1..$", phone_number)) {
				// Any three-character string starting with 1, such as 110 or 119, is rejected; the
				// dots match any character, not only digits.
				result = false;
			}
		}

		{
			// ４桁の番号は除外
			if (patternMatches("^....$", phone_number)) {
				// Every four-character string is rejected whatever its content, so 1234, 0120 and
				// 12#4 all fail here.
				result = false;
			}
		}

		{
			// #が先頭についている場合除外
			if (patternMatches("^#", phone_number)) {
				result = false;
			}
		}

		{
			// ＊が先頭についている場合除外
			if (patternMatches("^\\*", phone_number)) {
				result = false;
			}
		}

		{
			// 00 で始まる場合除外
			if (patternMatches("^00..", phone_number)) {
				// Needs at least four characters, so 00 followed by two or more characters is
				// rejected, while a bare 00 is left to the other rules.
				result = false;
			}
		}

		{
			// 0120, 0570, 0800 などの特殊番号は除外
			if (patternMatches("^0(1[2346789]|57|80|9[19])0", phone_number)) {
				// Matches 0, then one of 12, 13, 14, 16, 17, 18, 19, 57, 80, 91 or 99, then 0.
				// This covers 0120..., 0570..., 0800... and 0990..., but not 090..., because a 9
				// must be followed by 1 or 9.
				result = false;
			}
		}

		return result;
	}

	// -----------------
	// Regex
	// -----------------

	public static boolean patternMatches(String pattern, String targetString) {

		// The pattern is compiled on every call, and find searches anywhere in the string, so only
		// patterns anchored with ^ or $ test the start or end; an unanchored "177" would also
		// match 0177123.
		Pattern r = Pattern.compile(pattern);
		Matcher m = r.matcher(targetString);

		if (m.find()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * ネットワークオペレータ（MCC+MNC）からキャリア種別を取得
	 */
	public static int getCarrierType(Context context) {
		TelephonyManager telephonyService = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String nationalOperator = telephonyService.getNetworkOperator();

		// Compares the MCC+MNC string exactly; any other value, including the empty string
		// returned when no operator is known, falls to kCarrierType_Other.
		if (nationalOperator.equals("44010")) {
			return Const.kCarrierType_Docomo;
		} else if (nationalOperator.equals("44020")) {
			return Const.kCarrierType_Softbank;
		} else {
			return Const.kCarrierType_Other;
		}
	}

	/**
	 * ネットワークオペレータを取得（未取得時は "empty"）
	 */
	public static String getNetworkOperator(Context context) {
		TelephonyManager telephonyService = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String nationalOperator = telephonyService.getNetworkOperator();

		if (nationalOperator.length() == 0) {
			// Replaces "" with the literal "empty", so callers always get a non-empty string to
			// log or compare.
			nationalOperator = "empty";
		}
		return nationalOperator;
	}

	/**
	 * 発信時に付与するプレフィックスを取得
	 */
	public static String getPrefix(Context context, String phone_number) {
		String prefix = "";
		SharedPreferences preferences = Const
				.getDefaultSharedPreferences(context);

		// A missing key or kDefaultPrefixId selects the carrier default.
		// Any other id uses the stored number, or "" if that number was never saved.
		if (preferences.getInt(Const.kPreferences_NowSettingPrefixId, kDefaultPrefixId) == kDefaultPrefixId) {
			// 未設定の場合。キャリアで取得
			if (isInternationalCall(phone_number)) {
				prefix = Const.kDefaultPrefixNumber_International;
			} else {
				prefix = Const.kDefaultPrefixNumber(context);
			}
		} else {
			// 指定ある場合はそれを優先する。
			prefix = preferences.getString(
					Const.kPreferences_NowSettingPrefixNumber, "");
		}
		return prefix;
	}

	public static String decidePrefix(String phone_number, String prefix) {
		// Only a prefix equal to the carrier default is considered for replacement by the
		// international prefix; any other prefix, such as one stored under
		// kPreferences_NowSettingPrefixNumber, is returned unchanged.
		if (kDefaultPrefixNumber().equals(prefix)) {
			if (isInternationalCall(phone_number)) {
				prefix = kDefaultPrefixNumber_International;
			}
		}

		return prefix;
	}

	/**
	 * 国際通話判定（常に false）
	 */
	public static boolean isInternationalCall(String origin_phone_number) {
		return false;
	}

	public static String removeUnnecessaryNumber(String phone_number) {
		return phone_number;
	}

	public static boolean isJaLocale() {
		// Only the language code is checked, so both ja_JP and plain ja return true and the
		// country part is ignored.
		Locale locale = Locale.getDefault();
		String lang = locale.getLanguage();
		if (lang.equals("ja")) {
			return true;
		} else {
			return false;
		}
	}

	public static String getPhoneNumberFromClipboard(Context context) {
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard == null) {
	        return "";
		}
		// Only the first clip item is read; a missing clipboard service, no primary clip or a
		// first item without text all yield "".
		ClipData clipData = clipboard.getPrimaryClip();
		if (clipData == null) {
	        return "";
		}
		CharSequence text = clipData.getItemAt(0).getText();
		if (text == null) {
	        return "";
		}
		String stringText = text.toString();
		if (stringText == null) {
	        return "";
		}
		// check validation
		stringText = stringText.replaceAll("[ -]","");
		// Spaces and hyphens were stripped first, then the whole remainder must consist of digits,
		// *, +, comma, # or semicolon. For example, "090-1234 5678" becomes 09012345678, while
		// "tel:117" or a remainder of "" is rejected as "".
		String regex = "^(?:\\d|\\*|\\+|,|#|;)+$";
		if (!Const.patternMatches(regex, stringText)) {
			return "";
		}
		return stringText;
	}

    public static boolean clipboardHasPhoneNumber(Context context) {
        final String clipboardPhoneNumber = Const.getPhoneNumberFromClipboard(context);
        // True exactly when the cleaned clipboard text is non-empty, so it accepts the same inputs
        // as getPhoneNumberFromClipboard.
        return (clipboardPhoneNumber.length() > 0);
    }

	public static void clearClipboard(Context context) {
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard == null) {
	        return;
		}
		// Sets an empty plain-text clip instead of removing the clip; getPhoneNumberFromClipboard
		// then returns "", because its pattern requires at least one character.
		ClipData clipData = ClipData.newPlainText("", "");
		clipboard.setPrimaryClip(clipData);
	}

	public static String getDefaultPrefix(int carrierType) {
		// default valueの設定
        switch (carrierType) {
        case Const.kCarrierType_Docomo:
            return Const.kDefaultPrefixNumber_Docomo;
        case Const.kCarrierType_Softbank:
            return Const.kDefaultPrefixNumber_Softbank;
        case Const.kCarrierType_Other:
            return Const.kDefaultPrefixNumber_Other;
        }
        // A carrierType outside the three known values falls through to the kCarrierType_Other
        // default.
        return Const.kDefaultPrefixNumber_Other;
	}

	public static final int SG_DATE = 1;
	public static final int SG_COUNT = 2;

	/**
	 * Permission request codes from screens sit in the 1000s, activity request codes in the 2000s
	 * and launch-time permission codes in the 3000s; values handled by the same callback must stay
	 * distinct.
	 */
	public static final int CHECK_PERMISSION_CALL_PHONE = 1000;
	public static final int CHECK_PERMISSION_READ_CONTACTS_FROM_CONTACT = 1001;
	public static final int CHECK_PERMISSION_READ_CONTACTS_FROM_PROFILE = 1002;
	public static final int CHECK_PERMISSION_READ_CONTACTS_FROM_DIAL = 1003;

	public static final int REQUEST_CODE_CONTACT_INSERT = 2000;
	public static final int REQUEST_CODE_CONTACT_EDIT = 2001;
    // start app
    public static final int CHECK_PERMISSION_AT_LAUNCH_CALL_PHONE = 3000;
    public static final int CHECK_PERMISSION_AT_LAUNCH_READ_PHONE_STATE = 3002;

	/** タブ */
	public static final int TAB_DEFAULT = 1;
	/**
	 * TAB_DEFAULT and TAB_FAVORITE share the value 1, so the default tab is the favorites tab.
	 */
	public static final int TAB_FAVORITE = 1;
	public static final int TAB_HISTORY = 2;
	public static final int TAB_CONTACT = 3;
	public static final int TAB_DIAL = 4;
	public static final int TAB_SETTING = 5;

	/** イベント */
	public static final int EVENT_CLOSE = 100;
	public static final int EVENT_CLOSE_ALL = 101;
	public static final int EVENT_CLOSE_AND_RELOAD = 102;
	public static final int EVENT_SHOW_TAB = 200;
	public static final int EVENT_HIDE_TAB = 201;
	public static final int EVENT_SHOW_KEYPAD_ICON = 300;
	public static final int EVENT_HIDE_KEYPAD_ICON = 301;

	/** 入力値 */
	public static final int DIAL_1 = 1;
	public static final int DIAL_2 = 2;
	public static final int DIAL_3 = 3;
	public static final int DIAL_4 = 4;
	public static final int DIAL_5 = 5;
	public static final int DIAL_6 = 6;
	public static final int DIAL_7 = 7;
	public static final int DIAL_8 = 8;
	public static final int DIAL_9 = 9;
	public static final int DIAL_STAR = 10;
	/**
	 * The key ids follow keypad reading order (1 to 9, *, 0, #), which is why 0 is 11 rather than
	 * 0; + comes last.
	 */
	public static final int DIAL_0 = 11;
	public static final int DIAL_HASH = 12;
	public static final int DIAL_PLUS = 13;

	public static final int SPLASH_DURATION = 0;

	/** Realmバージョン */
	public static final int REALM_VERSION = 0;

}
