package app.feature;

import java.util.Comparator;

/**
 * Orders menu entries by ascending order value.
 */
public final class MenuEntryComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        MenuEntry a = (MenuEntry) o1;
        MenuEntry b = (MenuEntry) o2;
        // Safe while the difference stays in int range, e.g. 3 - 10 = -7 puts order 3 first.
        return a.getOrder() - b.getOrder();
    }
}
