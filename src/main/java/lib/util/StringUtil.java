/*
 * Counts null as empty; text made only of spaces is not empty.
 */
package lib.util;

public class StringUtil {

    public static boolean isEmptyOrNull(String s) {
        return s == null || s.length() == 0;
    }
}
