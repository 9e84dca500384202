/*
 * Click listener keyed by methodIndex: 0 dismisses the SortTypeSelectDialog, and any other index
 * passes the instance, which must be a ClickHandler, to ClickHandler.handleClick.
 */
package app.startup2

import android.view.View
import app.handlers.ClickHandler
import com.norvivex.flex.app.main.view.SortTypeSelectDialog

class DialogClickListener(
    private val instance: Any,
    private val methodIndex: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (methodIndex) {
            0 -> SortTypeSelectDialog.dismiss()
            else -> ClickHandler.handleClick(instance as ClickHandler)
        }
    }
}
