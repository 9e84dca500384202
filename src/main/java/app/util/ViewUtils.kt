/*
 * View helpers for the soft keyboard, visibility and size. The keyboard helpers look up
 * InputMethodManager and do nothing, returning null, when it is missing.
 */
package app.util

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

fun View.hideKeyboard() {
    val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
    // Focus is cleared even when no input method manager was found.
    clearFocus()
}

fun View.hideKeyboardForResult(): Boolean? {
    val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    return inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
}

fun View.showKeyboard(): Boolean? {
    val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    return inputMethodManager?.showSoftInput(this, 0)
}

fun View.makeGone() {
    visibility = View.GONE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun View.isGone(): Boolean {
    return visibility == View.GONE
}

/**
 * INVISIBLE and GONE both make this false, while isGone is true only for GONE.
 */
fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun setSelectableBackground(view: View) {
    val outValue = TypedValue()
    view.context.theme.resolveAttribute(
            android.R.attr.selectableItemBackgroundBorderless,
            outValue,
            true
    )
    // If the theme lacks the attribute, resourceId stays 0, and setBackgroundResource(0) removes
    // the background.
    view.setBackgroundResource(outValue.resourceId)
}

fun observeSize(view: View, callback: (width: Int, height: Int) -> Unit) {
    val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            callback(view.width, view.height)
            // The listener removes itself after the first layout, so callback runs once with the
            // size from that pass.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
    view.viewTreeObserver.addOnGlobalLayoutListener(listener)
}
