/*
 * Starts an activity for a result through a MainDrawerActivity, first storing the intent's data
 * URI and the callback in its viewModel2.
 */
package app.startup2

import android.content.Context
import android.content.Intent
import com.norvivex.flex.app.main.view.MainDrawerActivity

class ActivityLauncherImpl : ActivityLauncher {
    override fun launch(context: Context, intent: Intent, reqCode: Int, callback: ActivityResultCallback2) {
        // Throws ClassCastException if the context is not a MainDrawerActivity.
        context as MainDrawerActivity
        context.viewModel2.pendingUri = intent.data
        context.viewModel2.lastFeature = callback
        context.startActivityForResult(intent, reqCode)
    }
}
