/*
 * Builds the intent that opens the call screen. It asks ExplicitIntents for an explicit view
 * intent aimed at the call activity class, then adds the call type, the caller and the launch
 * flags.
 */
package app.call3

import android.content.Intent
import app.call.CallState
import com.norvivex.flex.features.fdx_call.presentation.view.CalroVelActivity
import com.norvivex.flex.service.hardware.telo.telo300.ui.fdx_call.Telo300KCallActivity

object CallIntents {
    val calroVelActivityName = CalroVelActivity::class.java.name
    val telo300CallActivityName = Telo300KCallActivity::class.java.name

    fun createCallIntent(callUser: String?, callType: CallState, appId: String): Intent? {
        // Null when the activity class can't be loaded; then no extras or flags are added and null
        // is returned.
        val intent = ExplicitIntents.createExplicitIntent(telo300CallActivityName, appId)
        if (intent != null) {
            // The call type is sent as its enum ordinal, so reordering CallState changes the
            // number sent for a given state.
            intent.putExtra("call_type", callType.ordinal)
            intent.putExtra("call_user", callUser)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // NEW_TASK lets the intent be started from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return intent
    }
}
