package edit

import android.content.Context
import app.feature.ItemAction

/** The edit entry's action: the entry opens the edit screen through its arguments, so nothing is left to do here. */
class EditIssueAction private constructor() : ItemAction {
    override fun perform(context: Context) {}

    companion object {
        @JvmField
        val INSTANCE = EditIssueAction()
    }
}
