/*
 * One click listener class serves two buttons, chosen by an action code fixed at construction: 0
 * opens chat creation, and any other value shows the sort-type dialog. The two shared instances
 * supply these codes.
 */
package app.ui;

import android.view.View;

import app.channelfilter.SelectReceiversFragment;

import com.norvivex.flex.app.main.view.SortTypeSelectDialog;
import com.norvivex.flex.app.main.view.SortingKind;
import com.norvivex.flex.features.chat.presentation.creation.ChatCreationFragment;

public final class NavigationClickListener implements View.OnClickListener {
    public static final NavigationClickListener createChat = new NavigationClickListener(0);
    public static final NavigationClickListener sortType = new NavigationClickListener(1);

    public final int action;

    @Override
    public final void onClick(View view) {
        int action = this.action;
        switch (action) {
            case 0:
                ChatCreationFragment.Companion.show();
                return;
            default:
                SelectReceiversFragment.Companion companion2 = SelectReceiversFragment.Companion;
                // Preselects the third SortingKind constant by declaration order, so reordering
                // that enum changes the choice.
                SortTypeSelectDialog.Companion.show(SortingKind.values()[2]);
                return;
        }
    }

    public NavigationClickListener(int action) {
        this.action = action;
    }
}
