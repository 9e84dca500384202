package util

import android.widget.Toast
import androidx.fragment.app.Fragment

/** A short text toast from a fragment; nothing is shown while it has no context. */
fun Fragment.toast(text: CharSequence) {
    context?.showToast(text, Toast.LENGTH_SHORT)
}
