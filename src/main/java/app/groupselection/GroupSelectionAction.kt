package app.groupselection

import android.content.Context
import app.feature.CallType
import app.feature.ItemAction
import unnamed.CallGroupSelectionDialog

/** The video streams list's "call group selection" entry: picks the channels whose users get the stream. */
object GroupSelectionAction : ItemAction {
    override fun perform(context: Context) = CallGroupSelectionDialog.showDialog(CallType.VIDEO_STREAMS)
}
