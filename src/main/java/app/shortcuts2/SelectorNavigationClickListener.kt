/*
 * Closes the shortcuts selector screen through the navigator from the app provider on any click of
 * the view it is set on.
 */
package app.shortcuts2

import android.view.View
import com.norvivex.flex.features.my_norvivex.presentation.shortcuts_selector.ShortcutsSelectorFragment
import navigation.Navigator
import app.connection2.AppProvider

@SuppressWarnings("ALL")
internal object
SelectorNavigationClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        val app = AppProvider.instance!![Navigator::class.java]
        app.close(ShortcutsSelectorFragment::class.java)
    }

}
