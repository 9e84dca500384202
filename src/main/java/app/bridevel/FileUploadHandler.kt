package app.bridevel

import android.content.Context
import app.feature.ItemAction
import app.model.User2
import io.sentry.hints.SubmissionResultHint
import io.sentry.util.HintCallbacks
import sending.FileSender
import java.io.File

/**
 * Shared handler: as a menu action it calls the user held in [target] through the call manager in [owner];
 * as a hint consumer it passes the file in [target] to the file sender in [owner].
 */
internal class FileUploadHandler(private val owner: Any?,
                                 private val target: Any?) : ItemAction, HintCallbacks.HintConsumer<SubmissionResultHint> {

    /**
     * Requires owner to be a CallManager2 and target a User2, or the casts throw.
     */
    override fun perform(context: Context) {
        (owner as CallManager2).callController.rejectCall(target as User2)
    }

    /**
     * Requires owner to be a FileSender and target a File, or the casts throw.
     */
    override fun accept(response: SubmissionResultHint) {
        FileSender.onHint(owner as FileSender, target as File, response)
    }
}
