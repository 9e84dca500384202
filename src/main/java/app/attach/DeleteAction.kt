package app.attach

import android.content.Context
import android.content.Intent
import app.feature.ItemAction
import app.issuedetails.IssueDetailsFragment2

/**
 * The issue details' "attach files" entry: lets the user pick files of any type to attach to the
 * issue. The pick returns to the fragment under request code 14 (the camera capture uses 13).
 */
class DeleteAction(private val fragment: IssueDetailsFragment2) : ItemAction {
    override fun perform(context: Context) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
        fragment.startActivityForResult(Intent.createChooser(intent, null), 14)
    }
}
