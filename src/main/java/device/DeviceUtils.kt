package device

import android.app.ActivityManager
import android.content.Context

object DeviceUtils {
    /** Long message texts are shown in several short views on low-memory devices. */
    fun shouldSplitLongText(context: Context): Boolean =
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice
}
