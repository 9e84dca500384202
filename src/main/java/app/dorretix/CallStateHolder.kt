package app.dorretix

import app.call6.CallBaseController
import app.feature.ItemHost

/** Gives access to the call manager of a call feature. */
interface CallStateHolder : ItemHost {
    /**
     * Used for sessions, connection state and disposal.
     */
    val callManager: CallBaseController
}
