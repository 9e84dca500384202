package app.missedcalls.notifications

import android.content.Intent
import app.connection2.AppProvider
import app.history.HistoryFeature
import app.history.HistoryManager
import com.norvivex.flex.LauncherHook
import org.koin.core.context.GlobalContext

/**
 * Opens the history on its missed calls, as a tap on a missed-call notification does ([notId] is
 * that notification's id).
 */
internal fun HistoryManager.showMissedCalls(notId: Int) {
    val context = AppProvider.getAppContext()
    context.startActivity(GlobalContext.get().get<LauncherHook>().createLaunchIntent(context)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .putExtra("feature", HistoryFeature::class.java.canonicalName)
        .putExtra("toMissedCalls", true))
}
