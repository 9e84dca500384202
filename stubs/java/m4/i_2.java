// Stand-in for the vendor BLE proximity SDK (not served by a registry): argument checks under their short names: a checkArgument, b checkNotNull.
package m4;

public final class i_2 {
    private i_2() {}

    public static void a(boolean condition, String message) {
        proximity.util.Preconditions.checkArgument(condition, message);
    }

    public static <T> T b(T value, String message) {
        return proximity.util.Preconditions.checkNotNull(value, message);
    }
}
