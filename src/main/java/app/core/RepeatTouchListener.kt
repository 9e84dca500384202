/*
 * Touch listener that fires its action on press and then consumes touches for 500 ms after each
 * accepted press. During that window only the pressed flag is tracked, and a release cancels the
 * scheduled DispatchRunnable. The view's pressed look is set from the pressed flag at the end of
 * every call.
 */
package app.core

import android.view.MotionEvent
import android.view.View
import app.log.DispatchRunnable
import java.util.concurrent.atomic.AtomicBoolean

class RepeatTouchListener(internal val clickAction: (View?) -> Unit) : View.OnTouchListener {

    internal val intervalMillis = 500L
    private val repeatEnabled = true

    @Volatile
    internal var lastTouchTime = 0L

    internal val pressed = AtomicBoolean(false)

    internal var pendingRunnable: DispatchRunnable? = null

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val currentTime = System.currentTimeMillis()

        var result = false

        val action = event?.action

        // Example: a DOWN at t=0 fires the action; an UP at t=200 lands in the window, clears
        // pressed and removes the pending runnable.
        if (System.currentTimeMillis() - lastTouchTime < intervalMillis) {
            pressed.set((action == MotionEvent.ACTION_DOWN) || (action == MotionEvent.ACTION_MOVE))

            if (!pressed.get()) {
                pendingRunnable?.let { runnable ->
                    v?.removeCallbacks(runnable)
                }
            }

            result = true
        } else {
            if ((action == MotionEvent.ACTION_DOWN) || (action == MotionEvent.ACTION_MOVE)) {
                lastTouchTime = currentTime
                pressed.set(true)

                clickAction(v)

                v?.performClick()

                if (repeatEnabled) {
                    val runnable = DispatchRunnable(this, v, 1)
                    pendingRunnable = runnable
                    v?.postDelayed(runnable, intervalMillis)
                }

                result = true
            } else {
                pressed.set(false)
            }

        }

        v?.isPressed = pressed.get()

        return result
    }

}
