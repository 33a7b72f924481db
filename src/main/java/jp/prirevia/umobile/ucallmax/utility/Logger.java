/*
 * Logging facade whose one-argument methods pass the fixed tag to the two-argument versions. Those
 * versions have empty bodies, so every call produces no output, heap included.
 */
package jp.prirevia.umobile.ucallmax.utility;

/**
 * ログ出力ユーティリティ
 */
public class Logger
{
    private static final String TAG = "PREFIX";

    final public static void v(String msg){
        v(TAG, msg);
    }

    final public static void d(String msg){
        d(TAG, msg);
    }

    final public static void i(String msg){
        i(TAG, msg);
    }

    final public static void w(String msg){
        w(TAG, msg);
    }

    final public static void e(String msg){
        e(TAG, msg);
    }

    final public static void heap(){
        heap(TAG);
    }

    final public static void v(String tag, String msg){
    }

    final public static void d(String tag, String msg){
    }

    final public static void i(String tag, String msg){
    }

    final public static void w(String tag, String msg){
    }

    final public static void e(String tag, String msg){
    }

    final public static void heap(String tag)
    {
    }
}
