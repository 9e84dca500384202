package ptt

import android.view.WindowManager
import androidx.fragment.app.Fragment

/**
 * A headless fragment that keeps the screen of its activity on while the activity is in front.
 */
class WakeLockFragment : Fragment() {
    override fun onResume() {
        super.onResume()
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onPause()
    }
}
