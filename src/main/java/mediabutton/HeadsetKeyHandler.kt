package mediabutton

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.call.CallControls

/** The RSM button's media-button broadcasts, handled as the activities' key path does ([headset.HeadsetKeyHandler]). */
open class HeadsetKeyHandler(features: CallControls, canRouteRsm: () -> Boolean) : BroadcastReceiver() {
    private val handler = headset.HeadsetKeyHandler(features, canRouteRsm)

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) handler.handle(intent)
    }
}
