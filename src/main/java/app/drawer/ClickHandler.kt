package app.drawer

import android.view.View
import com.norvivex.flex.app.main.view.SortTypeSelectDialog
import com.norvivex.flex.app.main.view.SortingKind

/** A click listener the user list screen sets by kind: 1 is its sort button, which opens the user list's sort dialog. */
internal class ClickHandler(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> SortTypeSelectDialog.show(SortingKind.USERS)
        }
    }
}
