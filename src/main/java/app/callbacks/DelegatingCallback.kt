/*
 * Adapts one stored target object to five callback interfaces. Each callback casts the target to
 * the one type it expects, so an instance only serves the callback that matches the target it was
 * built with, and any other call throws ClassCastException. The callbacks do separate jobs: one
 * reads a holder's current value, one handles a disk-flush hint, one logs and deletes an enqueued
 * crash report file, one adds a channel shortcut from a menu click, and one opens a file chooser.
 */
package app.callbacks

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.chat.status.SelectChannelFragment
import app.chat.status.SetupMenuErrorLogger
import app.feature.ItemAction
import app.issuedetails.IssueDetailsFragment2
import app.log.AppLogger
import app.util.showToast
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.norvivex.flex.ctech.R
import io.sentry.SentryLevel
import io.sentry.android.core.SentryLogcat
import java.util.Objects
import unnamed.LogBuilder
import values.ValueHolder
import values.ValueSource

public class DelegatingCallback
public constructor(private val target: Any) : Continuation<Any?, Any?>, Toolbar.OnMenuItemClickListener, ItemAction, 
		ValueSource.Provider, io.sentry.util.HintCallbacks.HintConsumer<Any?> { 

	public override fun provide(): Any? {
		val target = target as ValueHolder
		return target.currentValue()
	}

	public override fun accept(item: Any) {
		val target = target as io.sentry.transport.b_2.b_3
		val hint = item as io.sentry.hints.DiskFlushHint
		// When the hint's check against the target's data passes, the hint is acted on and the
		// "fired" debug line is logged. Otherwise only the "not firing" debug line is logged.
		if (hint.b(target.a.a.a)) {
			hint.d()
			target.`this$0`.c.logger.c(SentryLevel.DEBUG, "Disk flush envelope fired")
		} else {
			target.`this$0`.c.logger.c(SentryLevel.DEBUG, "Not firing envelope flush as there's an ongoing transaction")
		}
	}

	public override fun then(task: Task<Any?>): Any? {
		val target = target as n0.q0_2
		Objects.requireNonNull(target)
		var enqueued: Boolean
		// Returns true only when the task succeeded. A report file that cannot be deleted is
		// logged as a warning but still counts as enqueued.
		if (task.isSuccessful) {
			val reportFile = task.result as n0.d0_2
			val logger = fl.l_2.b
			logger.b(LogBuilder.of("Crashlytics report successfully enqueued to DataTransport: ").append(
					reportFile.c()).toString())
			val file = reportFile.b()
			if (file.delete()) {
				logger.b(LogBuilder.of("Deleted report file: ").append(file.path).toString())
			} else {
				logger.d(LogBuilder.of("Crashlytics could not delete report file: ")
						.append(file.path).toString(), null)
			}

			enqueued = true
		} else {
			SentryLogcat.e("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
					task.exception)
			enqueued = false
		}
		return enqueued
	}

	public override fun onMenuItemClick(item: MenuItem): Boolean {
		val fragment = target as SelectChannelFragment
		val itemId = item.itemId
		var handled: Boolean
		// Any item other than item_done returns false and leaves the click unhandled.
		if (itemId == R.id.item_done) {
			try {
				fragment.addShortcut(fragment.getSelectedChannel())
				handled = true
			} catch (e: IllegalStateException) {
				AppLogger.error(SetupMenuErrorLogger(e))
				showToast(fragment.requireContext(), R.string.select_channel_toast, 0)
				handled = false
			}

		} else {
			handled = false
		}
		return handled
	}

	// Asks for content of any MIME type through a chooser. The chosen result comes back to the
	// fragment tagged with request code 11. The context argument is not used.
	public override fun perform(context: Context) {
		val fragment = target as IssueDetailsFragment2
		val intent = Intent()
        intent.setType("*/*").setAction("android.intent.action.GET_CONTENT")
        intent.addFlags(1)
        fragment.startActivityForResult(Intent.createChooser(
				intent, "Select file to upload "),
				11)
	}

}
