/*
 * On a save click, logs, reads the name and value fields through the fragment's binding, and
 * passes them untrimmed to postConfigToServer, which rejects blank names.
 */
package debug.serverconfig

import android.view.View
import app.log.AppLogger

class SaveConfigClickListener(
        private val fragment: DebugServerConfigFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        AppLogger.warning(PostConfigNameProvider)
        val fieldName = fragment.binding!!.edtConfigFieldName.text.toString()
        val fieldValue = fragment.binding!!.edtConfigFieldValue.text.toString()
        fragment.viewModel.postConfigToServer(fieldName, fieldValue)
    }
}
