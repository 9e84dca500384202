/*
 * Turns touches on the push-to-talk control into view-model talk calls: a press starts talking,
 * and a release or cancel stops it.
 */
package app.broadcast

import android.view.MotionEvent
import android.view.View
import com.norvivex.flex.features.broadcast_call.view.BroadcastCallFragment

internal class TouchHandler(private val f: BroadcastCallFragment) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        with(f){
            // Down, up and cancel are consumed by returning true, while other actions such as
            // moves return false. event must be non-null.
            return when (event!!.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewModel.onPtt(true)
                    true
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    viewModel.onPtt(false)
                    true
                }
                else ->
                    false
            }
        }
    }
}
