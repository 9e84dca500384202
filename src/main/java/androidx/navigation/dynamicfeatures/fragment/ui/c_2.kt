package androidx.navigation.dynamicfeatures.fragment.ui

import android.content.IntentSender
import androidx.activity.result.IntentSenderRequest
import com.google.android.play.core.common.IntentSenderForResultStarter

/**
 * An [IntentSenderForResultStarter] that hands off the resolution to the
 * [ActivityResultLauncher] wrapped by the [AbstractProgressFragment]
 * this starter has been created for.
 */
class c_2(private val fragment: AbstractProgressFragment) : IntentSenderForResultStarter {
    /**
     * With no fill-in intent and a zero flag mask and values, the IntentSender is launched exactly
     * as given.
     */
    override fun a(intent: IntentSender) {
        fragment.o0
            .launch(
                IntentSenderRequest.Builder(intent)
                    .setFillInIntent(null)
                    .setFlags(0, 0)
                    .build()
            )
    }
}
