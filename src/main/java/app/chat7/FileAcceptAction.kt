package app.chat7

import android.content.Context
import app.feature.ItemAction
import app.model.User2
import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.util.HintCallbacks
import java.io.File
import mq.ScopeCallback

// Serves several callbacks; the types of both fields depend on the callback invoked.
class FileAcceptAction(private val chatFeature: Any, private val ownerId: Any) :
    ItemAction, HintCallbacks.HintConsumer<io.sentry.hints.SubmissionResultHint>, ScopeCallback {

    override fun perform(context: Context) {
        val chatFeature = chatFeature as ChatFeature
        val ownerId = ownerId as User2
        // The user id is doubled before marking read; ownerId must be a User2 here.
        chatFeature.markAllRead(ownerId.id * 2)
    }

    override fun c(scope: IScope) {
        val transaction = ownerId as ITransaction
        scope.withTransaction(io.sentry.android.core.ScopeTransactionSetter(transaction, scope))
    }

    override fun accept(hint: io.sentry.hints.SubmissionResultHint) {
        // Here chatFeature must be an mq.OutboxSender and ownerId a File.
        mq.OutboxSender.d(chatFeature as mq.OutboxSender, ownerId as File, hint)
    }
}
