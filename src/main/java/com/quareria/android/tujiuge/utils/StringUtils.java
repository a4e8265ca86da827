/*
 * Small string helpers: an ASCII alphanumeric check, a level name from an activeness count, UTF-8
 * URL encoding and decoding, and unescaping of Java-style escapes.
 */
package com.quareria.android.tujiuge.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class StringUtils {

    /**
     * 等级所需的最低活跃度，下标加1即为等级
     */
    private static final int[] LEVEL_THRESHOLDS = {0, 10, 50, 100, 200, 500, 1000, 2000, 5000, 10000};

    /**
     * 是否只包含数字和大小写字母
     *
     * @param str 要验证的字符串
     * @return 非空且只含数字和字母时为true
     */
    public static boolean isAlphanumeric(String str) {
        // matches needs the whole string to fit, the + rejects an empty string, and letters
        // outside ASCII fail.
        return str.matches("[0-9a-zA-Z]+");
    }

    /**
     * 根据活跃度取得等级名称，如活跃度120为"Lv4"
     *
     * @param activeness 活跃度
     * @return 等级名称
     */
    public static String getLevelName(String activeness) {
        // Throws NumberFormatException for text that is not a whole number.
        int value = Integer.parseInt(activeness);
        int level = 1;
        // Keeps the last threshold index reached, which is the highest only because the table
        // ascends.
        for (int i = 1; i < LEVEL_THRESHOLDS.length; i++) {
            // Values below 10, negatives included, stay at Lv1; 10000 and above reach Lv10.
            if (value >= LEVEL_THRESHOLDS[i]) {
                level = i + 1;
            }
        }
        return "Lv" + level;
    }

    /**
     * UTF-8编码，与urlDecode互逆
     */
    public static String urlEncode(String str) {
        try {
            // Every Java platform must support UTF-8, so the catch cannot run. Spaces become +
            // here, and urlDecode turns them back.
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * UTF-8解码，与urlEncode互逆
     */
    public static String urlDecode(String str) {
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * 还原Java转义字符：\\uXXXX、\\n、\\t、\\r，其余的\\x还原为x
     *
     * @param str 含转义字符的字符串
     * @return 还原后的字符串
     */
    public static String unescapeJava(String str) {
        StringBuilder builder = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // A backslash that is the last character is kept as it is.
            if (c != '\\' || i + 1 >= str.length()) {
                builder.append(c);
                continue;
            }
            char next = str.charAt(++i);
            switch (next) {
                case 'u':
                    builder.append((char) Integer.parseInt(str.substring(i + 1, i + 5), 16));
                    // Moves i onto the last hex digit, and the loop's increment steps past it.
                    i += 4;
                    break;
                case 'n':
                    builder.append('\n');
                    break;
                case 't':
                    builder.append('\t');
                    break;
                case 'r':
                    builder.append('\r');
                    break;
                default:
                    // Also covers \\ and \": the escaped character itself is appended.
                    builder.append(next);
                    break;
            }
        }
        return builder.toString();
    }
}
