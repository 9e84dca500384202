/*
 * Supplies an int array of colors from AnchorUtil.values, called with a fixed argument.
 */
package app.feature;

import util.AnchorUtil;

public final class ColorPalette {

    public static int[] getColors() {
        return AnchorUtil.values(0x003f);
    }
}
