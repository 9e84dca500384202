package common

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.norvivex.flex.service.floatingcallwidget.FloatingCallView
import kotlin.math.abs

/**
 * Moves the floating widget's window with the finger (its position follows) and turns a touch that
 * did not move into a tap on the button under it.
 */
class DragTouchListener(
    private val params: WindowManager.LayoutParams,
    private val view: FloatingCallView
) : View.OnTouchListener {
    private var startX = 0
    private var startY = 0
    private var touchX = 0f
    private var touchY = 0f
    private var moved = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = params.x
                startY = params.y
                touchX = event.rawX
                touchY = event.rawY
                moved = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = (event.rawX - touchX).toInt()
                val dy = (event.rawY - touchY).toInt()
                if (abs(dx) > TAP_SLOP || abs(dy) > TAP_SLOP) moved = true
                if (moved) {
                    params.x = startX + dx
                    params.y = startY + dy
                    view.position = Pair(params.x, params.y)
                    view.onMoving?.invoke(params)
                }
            }
            MotionEvent.ACTION_UP -> if (!moved) {
                val hit = Rect()
                view.viewEmergency.getHitRect(hit)
                if (view.viewEmergency.visibility == View.VISIBLE && hit.contains(event.x.toInt(), event.y.toInt())) {
                    view.onEmergencyTapped?.invoke()
                } else {
                    view.onCallTapped?.invoke()
                }
            }
        }
        return true
    }

    companion object {
        const val TAP_SLOP = 10
    }
}
