package gesture

import android.view.MotionEvent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The pinch detector begins past its span slop and reports the span's change; the tap handler passes only allowed actions. */
@RunWith(RobolectricTestRunner::class)
class GesturesTest {
    private fun event(action: Int, vararg xs: Float): MotionEvent {
        val props = Array(xs.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(xs.size) { MotionEvent.PointerCoords().apply { x = xs[it]; y = 100f } }
        return MotionEvent.obtain(0, 0, action, xs.size, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
    }

    @Test
    fun pinchBeginsPastTheSlopAndReportsTheSpansFactor() {
        val seen = mutableListOf<String>()
        val pinch = ScaleGesture(RuntimeEnvironment.getApplication(), GestureCallback { true })
        pinch.spanSlop = 50f
        pinch.setListener(object : ScaleGesture.ScaleListener {
            override fun onScaleBegin(detector: ScaleGesture) = true.also { seen += "begin" }
            override fun onScaleEnd(detector: ScaleGesture) { seen += "scale ${detector.scaleFactor}" }
            override fun onScaleMove(detector: ScaleGesture, focusX: Float, focusY: Float) { seen += "end" }
        })
        pinch.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100f))
        pinch.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f, 200f))
        pinch.onTouchEvent(event(MotionEvent.ACTION_MOVE, 90f, 210f)) // span 240: the baseline
        pinch.onTouchEvent(event(MotionEvent.ACTION_MOVE, 60f, 240f)) // span 360: past the slop
        pinch.onTouchEvent(event(MotionEvent.ACTION_MOVE, 30f, 270f)) // span 480
        pinch.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 30f, 270f))
        assertEquals(listOf("begin", "scale 1.3333334", "end"), seen)
    }

    @Test
    fun tapReachesTheListenerOnlyWhileItsActionIsAllowed() {
        val taps = mutableListOf<Boolean>()
        var allowed = false
        val handler = GestureHandler(RuntimeEnvironment.getApplication(), GestureCallback { allowed })
        handler.setListener(object : GestureHandler.NoOpGestureListener() {
            override fun onSingleTapUp(e: MotionEvent) = true.also { taps += allowed }
        })
        for (allow in listOf(false, true)) {
            allowed = allow
            handler.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100f))
            handler.onTouchEvent(event(MotionEvent.ACTION_UP, 100f))
        }
        assertEquals(listOf(true), taps)
    }
}
