/*
 * Ignores its argument and makes the dialog's workgroups progress bar visible.
 */
package unnamed

import util.makeVisible

class WorkgroupProgressHider(val dialog: CallGroupSelectionDialog) : (Any?) -> Unit {
    override fun invoke(_ignored: Any?) {
        dialog.binding!!.progressBarWorkgroups.makeVisible()
    }
}
