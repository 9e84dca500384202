package startup

import android.view.View
import com.norvivex.flex.app.main.view.SortTypeSelectDialog
import com.norvivex.flex.app.main.view.SortingKind

/** The sort buttons' click listeners. */
object SortClickHandlers {
    /** Opens the sort dialog of the channel order, the order the multi-send receivers list follows. */
    @JvmField
    val sortClick = View.OnClickListener { SortTypeSelectDialog.show(SortingKind.CHANNELS) }
}
