/*
 * A deferred step for a SelectionActionMode. If the owner's action mode is still active, its menu
 * is prepared again. When preparation reports a change, the owner refreshes, the item's submenu
 * closes and the overflow entry is opened on the captured mode.
 */
package app.feature;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.norvivex.flex.ctech.R;

public final class MenuOverflowRunnable implements Runnable {
    public final SelectionActionMode owner;
    public final MenuItem item;
    public final ActionMode mode;

    public MenuOverflowRunnable(SelectionActionMode owner, MenuItem item, ActionMode mode) {
        this.owner = owner;
        this.item = item;
        this.mode = mode;
    }

    @Override
    public void run() {
        SelectionActionMode owner = this.owner;
        MenuItem item = this.item;
        ActionMode mode = this.mode;
        final ActionMode actionMode = owner.actionMode;
        // The mode may have ended before this runs.
        if (actionMode == null) {
            return;
        }
        final Menu menu = actionMode.getMenu();
        boolean prepared = owner.onPrepareActionMode(actionMode, menu);
        if (prepared) {
            owner.refresh();
            item.getSubMenu().close();
            mode.getMenu().performIdentifierAction(R.id.overflow_menu, 0);
        }
    }

}
