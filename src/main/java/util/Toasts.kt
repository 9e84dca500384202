package util

import android.content.Context
import android.widget.Toast

fun Context.showToast(resId: Int, duration: Int) {
    Toast.makeText(this, resId, duration).show()
}

fun Context.showToast(text: CharSequence, duration: Int) {
    Toast.makeText(this, text, duration).show()
}

@JvmName("showToastIn")
fun showToast(context: Context, resId: Int, duration: Int) {
    context.showToast(resId, duration)
}

/** A text toast under the name the FDX dialogs call it by. */
fun Context.showToastText(text: CharSequence, duration: Int) = app.util.showToastText(this, text, duration)
