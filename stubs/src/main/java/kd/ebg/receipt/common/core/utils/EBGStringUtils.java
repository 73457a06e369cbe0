/* Stand-in for the host framework that loads this connector: string helpers. */
package kd.ebg.receipt.common.core.utils;

import java.util.regex.Pattern;

public class EBGStringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /** Splits on the separator taken literally, so "+" is no regular expression. */
    public static String[] split(String str, String separator) {
        return str.split(Pattern.quote(separator));
    }
}
