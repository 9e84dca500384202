package callstatus

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Opens a feature's screen in the running main drawer activity: a broadcast of
 * "main_drawer_activity_open_feature" (the drawer's receiver hands it to checkIntent) naming the
 * feature's class, with the arguments as extras for the feature's screen.
 */
class CallStatusRepository(private val context: Context) {
    fun launch(featureClassName: String?, args: Bundle? = null) {
        val intent = Intent("main_drawer_activity_open_feature")
            .setPackage(context.packageName)
            .putExtra("feature", featureClassName)
        if (args != null) intent.putExtras(args)
        context.sendBroadcast(intent)
    }
}
