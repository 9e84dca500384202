package app.util

import android.content.Context
import android.widget.Toast

/** Shows a text toast; both call forms the files use. */
fun Context.showToastText(text: CharSequence, duration: Int) {
    Toast.makeText(this, text, duration).show()
}

@JvmName("showToastTextIn")
fun showToastText(context: Context, text: CharSequence, duration: Int) {
    context.showToastText(text, duration)
}
