package e2e.share

import android.content.Context
import app.call9.PtvCallFeature
import app.feature.ItemAction
import app.log.AppLogger
import app.model.User2
import io.sentry.hints.SubmissionResultHint
import io.sentry.util.HintCallbacks
import main.MainViewModel
import java.io.File

/**
 * Shared callback. Kind 0 sends the current encryption key to the user held in [theArgument];
 * any other kind passes that user to [PtvCallFeature.makeCall]. [accept] forwards a hint for
 * the file held in [theArgument] to the view model held in [theTarget].
 */
class DelayedAction(target: Any?, argument: Any?, kind: Int) : ItemAction, HintCallbacks.HintConsumer<Any?> {
    val theKind = kind

    val theTarget: Any? = target

    val theArgument: Any? = argument

    override fun perform(context: Context) {
        if (0 == theKind) {
            val feature = theTarget as E2eFeature
            val user = theArgument as User2
            AppLogger.verbose {
                "sendEncryptionKey to " + user.getName()
            }
            if (null != feature.messenger) {
                feature.messenger!!.sendNotification(user, "SHARE_KEY_NOTIFICATION", SharedKeyMap(feature))
            }
        } else {
            val feature = theTarget as PtvCallFeature
            val user = theArgument as User2
            feature.makeCall(listOf(user), true)
        }
    }

    override fun accept(throwable: Any) {
        MainViewModel.handleFile(theTarget as MainViewModel, theArgument as File, throwable as SubmissionResultHint)
    }
}
