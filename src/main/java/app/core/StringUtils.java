/*
 * Static string helpers for reading a stream to text, splitting on a literal delimiter,
 * normalising dotted IP strings, checking text against regular expressions, generating random
 * codes, producing MD5 hex digests and formatting byte sizes. IPFormat is built on split, and the
 * other methods stand alone.
 */
package app.core;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class StringUtils {
    /** 将输入流转成字符串 */
    public static String convertStreamToString(InputStream is) {
        // Uses the platform default charset. Line breaks are dropped, so lines are joined with no
        // separator and the result is then trimmed.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read that fails partway gives null, not a truncated string.
            return null;
        } finally {
            // The reader and the caller's stream are both closed here, so the stream is used up
            // and closed after this call, even when reading fails.
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString().trim();
    }

    public static String IPFormat(String ip) {
        try {
            String[] ips = split(ip, ".");
            String ipstr = "";
            for (int j = 0; j < ips.length; j++) {
                ipstr += Integer.parseInt(ips[j]);
                if (j < ips.length - 1) {
                    ipstr += ".";
                }
            }
            return ipstr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

    public static String[] split(String value, String s) {
        return split(value, s, false);
    }

    /**
     * Splits on the literal text s, not on a regex. Example: split("a.b.c", ".") finds end at 1
     * and then 3, adds "a" and "b", and then appends the tail "c". A value ending in s gets no
     * trailing empty entry, so "a.b." gives ["a","b"]. With retainDelimiter, only the tail is
     * prefixed with s.
     */
    public static String[] split(String value, String s, boolean retainDelimiter) {
        int begin = 0;
        int end = value.indexOf(s);
        String[] strings = null;
        // With no occurrence of s, the whole value is the single element and retainDelimiter has
        // no effect.
        if (end < 0) {
            strings = new String[1];
            strings[0] = value;
        } else {
            ArrayList<String> list = new ArrayList<String>();
            while (end < value.length() && end != -1) {
                list.add(value.substring(begin, end));
                begin = end + s.length();
                end = value.indexOf(s, end + s.length());
            }
            if (value.indexOf(s, value.length() - s.length()) < 0) {
                String str = value.substring(begin);
                str = retainDelimiter ? s + str : str;
                list.add(str);
            }
            strings = new String[list.size()];
            list.toArray(strings);
        }
        return strings;
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 判断是否是数字
     */
    public static boolean isNumeric(String string) {
        // The pattern allows zero digits, so an empty string counts as numeric, while signs and
        // decimal points do not.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(string).matches();
    }

    /**
     * 生成随机字符串，至少包含两位数字
     *
     * @param isNumber 是否只使用数字
     * @param n        生成多少位
     * @return 随机字符串
     */
    public static String createRandom(boolean isNumber, int n) {
        String str, result;
        int len, index, count, digitCount;
        char word;
        if (isNumber) {
            str = "1234567890";
        } else {
            // The letters l and o are not in this alphabet.
            str = "1234567890abcdefghijkmnpqrstuvwxyz";
        }

        len = str.length();

        // The whole string is regenerated until at least two of its characters are digits. With
        // isNumber every character is a digit, so one pass is enough when n is at least 2.
        do {
            result = "";
            digitCount = 0;
            for (int i = 0; i < n; i++) {
                // Math.random() lies in [0,1), so index stays within 0 to len-1.
                index = (int) Math.floor(Math.random() * len);
                word = str.charAt(index);
                if ('0' <= word && word <= '9') {
                    digitCount++;
                }
                result += str.charAt(index);
            }

            if (digitCount >= 2) {
                count = 0;
            } else {
                count = 1;
            }
        } while (count == 1);

        return result;
    }

    public static String MD5(String plainText) {

        // Null or empty input gives an empty string rather than a digest.
        if (TextUtils.isEmpty(plainText))
            return "";

        String ret = "";
        try {
            //创建一个提供信息摘要算法的对象，初始化为md5算法对象
            MessageDigest md = MessageDigest.getInstance("MD5");
            //计算后获得字节数组
            byte[] bytes = md.digest(plainText.getBytes());
            // getBytes() uses the platform default charset. Each byte is masked to 0..255 and
            // written as two lowercase hex digits, with a leading 0 for single digits (10 becomes
            // "0a"), which gives 32 characters.
            int i = 0;
            for (byte b : bytes) {
                i = b & 0xff;
                if (Integer.toHexString(i).length() == 1) {
                    ret += "0" + Integer.toHexString(i);
                } else {
                    ret += Integer.toHexString(i);
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Uses MB only when the size is above 1 MB, and KB otherwise, both rounded up to two decimals.
     * Example: 1572864 bytes gives "1.5MB", but 1048576 gives exactly 1.0, which is not above 1,
     * so it prints "1024.0KB".
     */
    public static String bytes2kb(long bytes) {
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        float returnValue = filesize.divide(megabyte, 2,
                BigDecimal.ROUND_UP).floatValue();
        if (returnValue > 1)
            return (returnValue + "MB");
        BigDecimal kilobyte = new BigDecimal(1024);
        returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        return (returnValue + "KB");
    }

    /**
     * Accepts one or more ASCII letters, digits, underscores or CJK ideographs from U+4E00 to
     * U+9FA5, and an empty string fails.
     */
    public static boolean checkAccountMark(String markStr) {
        String regex = "^[a-zA-Z0-9\\u4e00-\\u9fa5_]+$";
        return Pattern.matches(regex, markStr);
    }
}
