// Stand-in for the host platform: a blank string counts as empty, as the platform stores a blank.
package kd.bos.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNotEmpty(String str) {
        return str != null && !str.isBlank();
    }
}
