/*
 * Converts between hiragana and katakana by shifting each character in a fixed range by the offset
 * between the two blocks, and strips ASCII hyphens.
 */
package jp.prirevia.umobile.ucallmax.utility;

/**
* 文字列ユーティリティ
*/
public class StringUtil
{
    /**
     * 全てのひらがなを全角カタカナへ変換
     * @param hira　ひらがな
     * @return カタカナ
     */
    public static String toKatakana(String hira)
    {
        StringBuffer buf = new StringBuffer(hira);
        for (int i = 0; i < buf.length(); i++) {
            int cp = buf.charAt(i);
            // Only ぁ through ん shift, e.g. か becomes カ; ゔ, ー and all other characters pass through
            // unchanged.
            if (cp >= 'ぁ' && cp <= 'ん') {
                buf.setCharAt(i, (char)(cp - 'ぁ' + 'ァ'));
            }
        }
        return buf.toString();
    }

    /**
     * 全てのカタカナを全角ひらがなへ変換
     * @param kata　カタカナ
     * @return ひらがな
     */
    public static String toHiragana(String kata)
    {
        StringBuffer buf = new StringBuffer(kata);
        for (int i = 0; i < buf.length(); i++) {
            int cp = buf.charAt(i);
            // Only ァ through ン shift, so ヴ, ヵ and ヶ stay katakana.
            if (cp >= 'ァ' && cp <= 'ン') {
                buf.setCharAt(i, (char)(cp - 'ァ' + 'ぁ'));
            }
        }
        return buf.toString();
    }

    /**
     * ハイフンを取り除く
     * @param removeSt 文字列
     * @return String 文字列
     */
    public static String removeHyphen(String removeSt)
    {
        // Only the ASCII hyphen-minus is removed; full-width and other dashes remain, and null
        // input throws.
        return removeSt.replaceAll("-", "");
    }
}
