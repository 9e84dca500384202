/*
 * Holds six fixed int arrays, with 3 to 14 entries each. Within every array the values are in
 * ascending numeric order, and that order has to be kept when an entry is added.
 */
package app.resources;

public final class ThemeAttrIds {

  /**
   * 14 entries.
   */
  public static final int[] COMPONENT_ATTRS = new int[]
          {2130968629, 2130968670, 2130968671,
                  2130968673, 2130968992, 2130969248, 2130969594,
                  2130969599, 2130969678, 2130970065, 2130970068,
                  2130970069, 2130970070, 2130970071};

  /**
   * 5 entries.
   */
  public static final int[] SWITCH_ATTRS = new int[]
          {2130970204, 2130970205,
                  2130970206, 2130970212, 2130970213};

  /**
   * 3 entries.
   */
  public static final int[] SLIDER_ATTRS = new int[]
          {2130968968, 2130968969, 2130968970};

  /**
   * 3 entries.
   */
  public static final int[] TAB_ATTRS = new int[]
          {2130969258, 2130969696, 2130969697};

  /**
   * 14 entries, with consecutive values.
   */
  public static final int[] BOTTOM_NAV_ATTRS = new int[]
          {2130969767, 2130969768, 2130969769,
                  2130969770, 2130969771, 2130969772,
                  2130969773, 2130969774, 2130969775,
                  2130969776, 2130969777,
                  2130969778, 2130969779,
                  2130969780};

  /**
   * 13 entries; this is the only array where three smaller values come before the larger ones,
   * still in ascending order.
   */
  public static final int[] ALERT_ATTRS = new int[]
          {16842948, 16842987, 16842993,
                  2130968668, 2130969127, 2130969128,
                  2130969129, 2130969130,
                  2130969131, 2130969333,
                  2130969807, 2130969914, 2130969931};

}
