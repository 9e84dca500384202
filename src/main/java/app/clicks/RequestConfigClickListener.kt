package app.clicks

import android.view.View
import app.log.AppLogger
import debug.serverconfig.DebugServerConfigFragment
import debug.serverconfig.RequestConfigNameProvider

/**
 * The server-config screen's request button: looks the typed field name up in the server's
 * config (variant 1 is the only one the screen uses).
 */
class RequestConfigClickListener(private val fragment: DebugServerConfigFragment, private val variant: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        AppLogger.warning(RequestConfigNameProvider)
        val fieldName = fragment.binding!!.edtRequestFieldName.text.toString()
        fragment.viewModel.requestServerConfig(fieldName)
    }
}
