package ext

import android.content.Context
import android.view.View
import android.widget.Toast

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.isDisplayed(): Boolean = visibility == View.VISIBLE

fun Context.showToast(resId: Int, duration: Int) {
    Toast.makeText(this, resId, duration).show()
}
