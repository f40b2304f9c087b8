/*
 * Holds the API's six-digit status strings and a helper that turns backslash escapes in a string
 * into the characters they name.
 */
package app.core;

public class StatusCodes {

    /**
     * These are Strings, so compare reply codes against them with equals, not ==.
     */
    public static String SUCCESS = "000000";
    public static String SMS_SEND = "000001";
    public static String PHONE_INVALID = "000004"; //手机号无效
    public static String LAST_VERSION = "000007"; //当前是最新版本
    public static String IMEI_INVALID = "000013";
    public static String IMEI_BLACK = "000014";
    public static String APP_INVALID = "000015";
    public static String INTERNAL_ERROR = "000016";
    public static String NO_VIP = "000029";
    public static String JUDGE_CODE_NEED = "000040";
    public static String ACTIVATE_CODE_ERROR_AVAILABLE = "000042";

    // Resolves \\uXXXX sequences and the \\t, \\r, \\n, \\f escapes; any other escaped char is kept as is.
    public static String decodeUnicode(final String dataStr) {
        int length = dataStr.length();
        // Each escape shrinks to one character, so the output is never longer than the input and
        // length is enough capacity.
        final StringBuffer buffer = new StringBuffer(length);
        int index = 0;
        while (index < length) {
            char current = dataStr.charAt(index++);
            if (current == '\\') {
                // A single backslash at the very end makes charAt throw
                // StringIndexOutOfBoundsException.
                char escaped = dataStr.charAt(index++);
                if (escaped == 'u') {
                    int value = 0;
                    // Exactly four hex digits are read, in upper or lower case. If the input ends
                    // first, charAt throws.
                    for (int i = 0; i < 4; i++) {
                        char hex = dataStr.charAt(index++);
                        switch (hex) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                // Each digit shifts the total one hex place: the digits 0, 0, 4, 1
                                // build 0, 0, 4, 65, so the escape appends 'A'.
                                value = (value << 4) + hex - '0';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + hex - 'A';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + hex - 'a';
                                break;
                            default:
                                // Any character that is not a hex digit stops decoding with this
                                // exception.
                                throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
                        }
                    }
                    // One escape yields one UTF-16 unit, so a character outside the Basic
                    // Multilingual Plane needs two consecutive escapes, one for each half of its
                    // surrogate pair.
                    buffer.append((char) value);
                } else {
                    if (escaped == 't') {
                        escaped = '\t';
                    } else if (escaped == 'r') {
                        escaped = '\r';
                    } else if (escaped == 'n') {
                        escaped = '\n';
                    } else if (escaped == 'f') {
                        escaped = '\f';
                    }
                    // An unrecognized escape only drops the backslash: a backslash followed by q
                    // gives q, and two backslashes give one.
                    buffer.append(escaped);
                }
            } else {
                buffer.append(current);
            }
        }
        return buffer.toString();
    }
}
