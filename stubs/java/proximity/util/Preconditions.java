// Stand-in for the vendor BLE proximity SDK (not served by a registry): argument checks.
package proximity.util;

public final class Preconditions {
    private Preconditions() {}

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) throw new NullPointerException(message);
        return value;
    }

    public static void checkArgument(boolean condition, String message) {
        if (!condition) throw new IllegalArgumentException(message);
    }
}
