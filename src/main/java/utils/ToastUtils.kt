package utils

import android.content.Context

/** Toasts under the name the receivers screen's old menu calls them. */
object ToastUtils {
    fun showToast(context: Context, resId: Int, duration: Int) = util.showToast(context, resId, duration)
}
