package androidx.navigation.dynamicfeatures.fragment.ui

import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import androidx.activity.result.IntentSenderRequest
import com.google.android.play.core.common.IntentSenderForResultStarter

/**
 * An [IntentSenderForResultStarter] that hands off the resolution to the
 * [ActivityResultLauncher] wrapped by the [AbstractProgressFragment]
 * this starter has been created for.
 */
class InstallConfirmationStarter(private val fragment: AbstractProgressFragment) : IntentSenderForResultStarter {
    /**
     * With no fill-in intent and a zero flag mask and values, the IntentSender is launched exactly
     * as given.
     */
    override fun startIntentSenderForResult(intent: IntentSender, requestCode: Int, fillInIntent: Intent?, flagsMask: Int, flagsValues: Int, extraFlags: Int, options: Bundle?) {
        fragment.o0
            .launch(
                IntentSenderRequest.Builder(intent)
                    .setFillInIntent(null)
                    .setFlags(0, 0)
                    .build()
            )
    }
}
