/*
 * Serves two unrelated callbacks over one pair of untyped constructor values. As an item action it
 * calls the selected items or warns that none are selected, and as an Rx consumer it logs each
 * emitted value verbosely. The role in use fixes how source and owner are cast, so a mismatched
 * pair throws ClassCastException.
 */
package app.call9

import android.content.Context
import android.os.Looper
import android.widget.Toast
import com.norvivex.flex.ctech.R
import app.core.StackTracePreservingSource
import app.feature.DataSource
import app.feature.ItemAction
import app.log.CrashLog
import app.util.showToastText
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Casts differ per method: perform needs DataSource and PtvCallFeature, accept needs a
 * LoggingChain and Observable.
 */
class CallUsersHandler(
    private val source: Any,
    private val owner: Any
) : ItemAction, Consumer<Any?> {

    override fun perform(context: Context?) {
        val dataSource = source as DataSource
        val callFeature = owner as PtvCallFeature

        val items = dataSource.getItems()
        if (items.isEmpty()) {
            val message =
                callFeature.context.resources.getString(R.string.video_call_users_not_selected)
            // A blank resource string suppresses the toast, so nothing is shown.
            if (message.isNotEmpty()) {
                showToastText(callFeature.context, message, Toast.LENGTH_SHORT)
            }
        } else {
            callFeature.makeCall(items, true)
        }
    }

    override fun accept(t: Any?) {
        val loggingChain = source as StackTracePreservingSource.LoggingChain<*>
        val subject = owner as Observable<*>
        // Looper.myLooper() is null on threads without a looper and then prints as null.
        CrashLog.verbose(loggingChain.tag, loggingChain.message + System.identityHashCode(subject) + Looper.myLooper() + " onNext:" + t)
    }
}
