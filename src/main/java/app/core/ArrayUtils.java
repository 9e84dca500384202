/*
 * Returns the int array that AnchorUtil.values produces for the argument 28.
 */
package app.core;

import c.AnchorUtil;

public final class ArrayUtils {

  public static int[] getDefaultSizes() {
    return AnchorUtil.values(28);
  }

}
