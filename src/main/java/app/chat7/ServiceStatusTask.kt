/*
 * Serves as several callback types at once, casting the untyped target and payload differently in
 * each entry point. perform marks a channel read through a ChatFeature, call writes a byte array
 * through a SentryFileOutputStream, and accept either broadcasts the current call's details or
 * forwards a submission hint to CachedFileSender, chosen by kind. Callers must pair target and
 * payload types with the entry point used, or the casts throw ClassCastException.
 */
package app.chat7

import android.content.Context
import android.content.Intent
import app.adapters.IntentLogger
import app.feature.ItemAction
import app.files.CachedFileSender
import app.bridevel.CallManager2
import app.model.Channel2
import app.reply.ServiceStatusBroadcaster
import app.rx.Consumer
import app.util.sendSecureBroadcast
import io.sentry.hints.SubmissionResultHint
import io.sentry.instrumentation.file.SentryFileOutputStream
import io.sentry.util.HintCallbacks
import java.io.File
import java.util.concurrent.Callable

class ServiceStatusTask(val target: Any?, val payload: Any?, val kind: Int) : ItemAction, Consumer<Any>, HintCallbacks.HintConsumer<Any>, Callable<Any> {
    override fun perform(context: Context) {
        val feature = target as ChatFeature
        val channel = payload as Channel2
        // The channel id is mapped to an odd value, e.g. channel 7 becomes 15.
        feature.markAllRead(channel.channelId * 2 + 1)
    }

    override fun call() : Any {
        val writer = target as SentryFileOutputStream
        val data = payload as ByteArray

        // Writes through the stream (to its delegate file) and returns the number of bytes written.
        writer.write(data)

        // Returns the array length, as the write either completes or throws.
        return data.size
    }

    /**
     * Any kind other than 1 casts target to CachedFileSender, payload to File and value to
     * SubmissionResultHint, and passes them to CachedFileSender.onHint.
     */
    override fun accept(value: Any) {
        // kind == 1: рассылка данных текущего вызова
        if (kind == 1) {
            val ssb = target as ServiceStatusBroadcaster
            val intent = payload as Intent
            val callManager = value as CallManager2

            val call = callManager.callController.callState
            // Nothing is broadcast when there is no call state or it has no user.
            if (call != null) {
                val user = call.user
                if (user != null) {
                    intent.putExtra("direct.call", call.isDirectCall)
                    intent.putExtra("name", user.username)
                    intent.putExtra("id", user.id)
                    val group = user.channel
                    // The group extra is present only when the user has a channel.
                    if (group != null) {
                        intent.putExtra("group", group.channelId)
                    }
                    // direction is true only when call.direction equals 1.
                    intent.putExtra("direction", call.direction == 1)
                    IntentLogger.log(intent, StringBuilder().append("sendBroadcast "), "ServiceStatusObserver")
                    sendSecureBroadcast(ssb.context, intent)
                }
            }
        } else
            CachedFileSender.onHint(
                target as CachedFileSender,
                payload as File,
                value as SubmissionResultHint
            )

    }
}
