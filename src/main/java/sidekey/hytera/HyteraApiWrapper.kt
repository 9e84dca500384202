/*
 * Connects to the vendor SDK and routes its side-key callbacks into CallControls through a
 * SideKeyAdapter that holds this wrapper. start must run first: it initializes SDKManager with the
 * context, then registers a connection listener on the call manager and the adapter on the
 * side-key manager. Until start runs, both manager fields stay null.
 */
package sidekey.hytera

import android.content.Context
import app.call.CallControls
import app.log.verbose
import com.dream.api.infc.CallManager
import com.dream.api.infc.CallManagerListener
import com.dream.api.infc.SideKeyManager
import com.dream.api.manager.SDKManager

class HyteraApiWrapper(val features: CallControls) {

    init {
        verbose { "HyteraApiWrapper" }
    }

    companion object {
        val SUPPORTED_MODELS = arrayOf(
            "PNC380",
            "PNC460",
            "PNC380D",
            "PDC680",
            "PDC760",
            "PTC680",
            "PTC760",
            "PNC560",
            "PDM680",
            "ST-10Duo"
        )
    }

    var sideKeyManager: SideKeyManager? = null
    var callManager: CallManager? = null
    /**
     * Built with this wrapper so the adapter can reach features, but it is registered only inside
     * start.
     */
    val sideKeyListener = SideKeyAdapter(this)


    fun start(context: Context) {
        verbose { "onStart ${this.hashCode()}" }
        SDKManager.init(context)
        // The listener reads callManager, which is assigned only after apply returns, so a
        // callback that fires during registration finds null and the ?. makes it do nothing.
        callManager = SDKManager.getCallManager().apply {
            addCallManagerListener(object : CallManagerListener {
                override fun onApiConnected(connected: Boolean) {
                    verbose { "onApiConnected" }
                    callManager?.notifyPocConnected()
                }

                override fun onApiDisconnected() {
                    verbose { "onApiDisconnected" }
                    callManager?.notifyPocDisconnected()
                }
            })
        }

        sideKeyManager = SDKManager.getCommonManager().sideKeyManager.apply {
            addSideKeyListener(sideKeyListener)
        }
    }

}
