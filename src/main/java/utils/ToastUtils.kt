package utils

import android.content.Context

/** Toasts under the name the receivers screen's old menu calls them. */
object ToastUtils {
    fun showToast(context: Context, resId: Int, duration: Int) = util.showToast(context, resId, duration)
}

/** A toast of a string resource, under the name the config sync calls it by. */
fun showToast(context: Context, resId: Int, duration: Int) = util.showToast(context, resId, duration)
