/*
 * Bundles four callbacks behind one host held as Any, each casting it to the type it needs: accept
 * redraws the channel list decoration, perform restarts a presenter's stop subscription and opens
 * SensorCheckActivity, menu clicks drive communication preset saving, and reportError feeds a
 * reconnect loop. An instance works only for the callbacks whose cast matches its host.
 */
package app.media.session

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.core.StackTracePreservingSource
import app.feature.FunctionConsumer
import app.events.FileConsumerAdapter
import app.feature.ItemAction
import app.log.AppLogger
import app.log.CrashLog
import app.profilestate.isNotStoppedFilter
import app.profilestate.StartCheckHandler
import app.profilestate.startCheckLabel
import app.util.showToast
import app.wallpaper.LiveWallpaperPlugin
import communicate.SelectReceiverFragment
import communicate.SetupMenuErrorLog
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.sensor_check.view.SensorCheckActivity
import connection.ReconnectLoop
import io.reactivex.functions.Consumer

class MultiActionHandler(private val host: Any) : Consumer<Any?>,
    Toolbar.OnMenuItemClickListener, ItemAction {

    override fun accept(t: Any?) {
        val ctx = host as ChannelListFragment
        ctx.attachDecoration()
    }

    override fun perform(context: Context) {
        val wallpaperPlugin = host as LiveWallpaperPlugin
        wallpaperPlugin.presenter!!.apply {
            AppLogger.verbose(startCheckLabel)
            // started is cleared before the new subscription is built and handed to setDisposer.
            started = false
            // The viewState in the log tag is captured once when perform runs, not per emission;
            // emissions are filtered before reaching a StartCheckHandler bound to this presenter.
            val disposable = stopSubject.compose(StackTracePreservingSource.LoggingChain("TestPresenter: ",
                "sensorCheckTrigger: sensorCheckViewState=$viewState")).subscribeOn(
                kq.RxJavaSchedulers.e).filter(FileConsumerAdapter(isNotStoppedFilter(), 12)).subscribe(
                FunctionConsumer(StartCheckHandler(this), 13))
            setDisposer(disposable)
        }
        CrashLog.debug("d", "enable startActivity")
        val intent = Intent(context, SensorCheckActivity::class.java)
        // NEW_TASK is needed because context may not be an Activity, and starting an activity from
        // a non-Activity context without it throws.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val mHost = host as SelectReceiverFragment
        // Either preset action may throw IllegalStateException, which is logged and shown as a
        // not-selected toast, and the click then returns false.
        return try {
            val itemId = item.itemId
            when (itemId) {
                R.id.actionCommunicationPresetSave -> mHost.requestCommunicationPresetTitle()
                R.id.actionCommunicationPresetConfirm -> mHost.onSaveClick()
            }
            // Unknown item ids are still reported as handled.
            true
        } catch (e: IllegalStateException) {
            AppLogger.error(SetupMenuErrorLog(e))
            mHost.requireContext().showToast(R.string.communication_preset_user_not_selected_toast, 0)
            false
        }
    }

    /**
     * Wraps the exception in an ExceptionEvent and fires it on the host's ReconnectLoop.
     */
    fun reportError(e: Exception) {
        val r = host as ReconnectLoop
        r.fire(ReconnectLoop.ExceptionEvent(e))
    }
}
