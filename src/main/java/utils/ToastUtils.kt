package utils

import android.content.Context
import android.os.Handler
import android.os.Looper

/** Toasts under the name the receivers screen's old menu calls them. */
object ToastUtils {
    fun showToast(context: Context, resId: Int, duration: Int) = util.showToast(context, resId, duration)
}

/** A toast of a string resource, under the name the config sync calls it by; shown on the main thread, as the sync reports from its own. */
fun showToast(context: Context, resId: Int, duration: Int) {
    Handler(Looper.getMainLooper()).post { util.showToast(context, resId, duration) }
}
