/*
 * On each global layout pass, hides the activity's warning view while the soft keyboard appears
 * open and shows it otherwise. It judges whether the keyboard is open by how much shorter the main
 * content is than its root view.
 */
package app.startup2

import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import com.norvivex.flex.app.main.view.MainDrawerActivity

class KeyboardVisibilityListener(private val activity: MainDrawerActivity) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val heightDiff: Int =
            activity.binding.mainContent.rootView.height - activity.binding.mainContent.height
        // a difference above 200dp means the soft keyboard takes up the screen
        val contentViewTop: Float = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            200f,
            activity.resources.displayMetrics
        )
        // For example, at density 2.0 the threshold is 400px, so a 500px gap hides the warning and
        // a 100px gap shows it.
        if (heightDiff > contentViewTop) {
            activity.binding.warningView.visibility = View.GONE
        } else {
            activity.binding.warningView.visibility = View.VISIBLE
        }
    }
}
