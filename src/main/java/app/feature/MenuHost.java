/*
 * Joins ItemHost and ItemsProvider with hooks for attaching, show checks, its own entry, chip
 * factories, a message store, clearing and an item collection.
 */
package app.feature;

import android.content.Context;

import java.util.Collection;
import java.util.List;

import app.connection2.MessageSink;

public interface MenuHost extends ItemHost, ItemsProvider {
    void onMenuAttached(Context context);

    MenuEntry getMenuEntry();

    boolean canShow(Context context);

    <T> List<ViewFactory<T>> createChips(T context);

    MessageSink getStore();

    void clear2();

    Collection getItemList();
}
