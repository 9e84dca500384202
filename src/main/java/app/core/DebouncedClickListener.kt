/*
 * Wraps a click callback so it runs at most once per 500 ms; clicks that arrive sooner after the
 * last accepted click are dropped.
 */
package app.core

import android.view.View

class DebouncedClickListener(private val clickAction: (View?) -> Unit) : View.OnClickListener {

    private var lastClickTime = 0L
    private val intervalMillis = 500L

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime < intervalMillis) {
            return
        }
        lastClickTime = currentTime
        clickAction(v)
    }

}
