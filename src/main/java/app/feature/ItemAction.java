/*
 * Declares the single operation a menu entry runs, given a Context.
 */
package app.feature;

import android.content.Context;

public interface ItemAction {
    void perform(Context context);
}
