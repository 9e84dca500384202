/*
 * Waits for the container's next layout pass, then sets the bottom sheet's peek height to the
 * bottom edge of the view with resId, measured within that view's parent.
 */
package app.core

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.google.android.material.bottomsheet.BottomSheetBehavior

object BottomSheetUtils {
    @JvmStatic
    fun <T: ViewGroup> setPeekHeightOnLayout(container: ViewGroup, resId: Int, bottomSheetBehavior: BottomSheetBehavior<T>) {
        val observer = container.viewTreeObserver
        observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed at once, so only one layout pass runs this.
                container.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val bottomView = container.findViewById<View>(resId)
                bottomSheetBehavior.setPeekHeight(bottomView!!.bottom)
            }
        })
    }
}
