package app.emergency.journal

import android.os.Bundle

/** Log message telling whether the arguments still hold the event id extra. */
class RemoveForceSelectLog(private val bundle: Bundle): () -> String {
    /**
     * Logged before the extra is removed, so it shows whether there was one to remove.
     */
    override fun invoke(): String =
        "removeForceSelectFromNotification: containsKey: ${bundle.containsKey(EmergencyListFragment.EXTRA_EVENT_ID)}"
}
