// The shrinker's enum-unboxing helper under its minified name, as app/core/ArrayUtils.java calls
// it: values(n) gives the unboxed values of an enum of n constants, 1 to n.
package c;

public final class AnchorUtil {
    public static int[] values(int size) {
        int[] values = new int[size];
        for (int i = 0; i < size; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
