/*
 * Treats a null collection the same as an empty one.
 */
package lib.util;

import java.util.Collection;

public class ListUtil {

    public static boolean isEmptyOrNull(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
