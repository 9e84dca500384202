/*
 * Exposes an ItemSource's items as an ItemsProvider, returning the same list for any host
 * argument.
 */
package app.chips;

import java.util.List;

import app.feature.ItemsProvider;
import issuelist.ItemSource;

public final class ChipItemsProvider implements ItemsProvider {
    public final ItemSource source;
    public ChipItemsProvider(ItemSource source) {
        this.source = source;
    }

    @Override
    public List getItems(Object host) {
        return source.items;
    }
}
