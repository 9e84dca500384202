package app.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/** Shows or hides the soft keyboard of an activity's focused view. */
object KeyboardUtils {
    @JvmStatic
    fun setKeyboardVisible(activity: Activity, visible: Boolean) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = activity.currentFocus ?: activity.window.decorView
        if (visible) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        else imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun setSoftKeyboardVisible(activity: Activity, visible: Boolean) = setKeyboardVisible(activity, visible)

    /** Hides the keyboard; with realHide the focused view also loses focus, so it stays hidden. */
    @JvmStatic
    fun hide(activity: Activity, realHide: Boolean) {
        setKeyboardVisible(activity, false)
        if (realHide) activity.currentFocus?.clearFocus()
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity, realHide: Boolean) = hide(activity, realHide)

    @JvmStatic
    fun hideActivityKeyboard(activity: Activity, realHide: Boolean) = hide(activity, realHide)
}
