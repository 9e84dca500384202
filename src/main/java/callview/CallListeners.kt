package callview

import android.view.MotionEvent
import android.view.View
import app.bridevel.CallManager2
import app.connection2.AppProvider
import app.features2.FeatureManager
import app.ptt.CallServiceContract
import com.norvivex.flex.features.individual_call.view.BrideVelActivity

/** The individual call screen's PTT button: talks while pressed, releases on lift or cancel. */
class CallTouchListener(private val activity: BrideVelActivity) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val ptt = AppProvider.app!!.get(CallServiceContract::class.java)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> ptt.requestPtt(true, 0)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> ptt.requestPtt(false, 0)
        }
        return true
    }
}

/** The individual call screen's end button: ends the call, as back does. */
class CallClickListener(private val activity: BrideVelActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        AppProvider.app!!.get(FeatureManager::class.java).getFeature(CallManager2::class.java)
            ?.callController?.showOutgoingDialog()
    }
}
