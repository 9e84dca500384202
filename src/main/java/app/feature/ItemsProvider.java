/*
 * Supplies menu entries for a host object, which implementers may ignore.
 */
package app.feature;

import java.util.List;

public interface ItemsProvider {
    List<MenuEntry> getItems(Object host);
}
