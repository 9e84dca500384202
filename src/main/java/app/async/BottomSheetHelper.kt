package app.async

import android.view.View
import androidx.annotation.IdRes
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** Bottom sheets whose header opens and closes them. */
object BottomSheetHelper {
    /** A tap on the sheet's header view ([headerId]) collapses the expanded sheet and expands it otherwise. */
    fun setup(sheet: View, @IdRes headerId: Int, behavior: BottomSheetBehavior<*>) {
        sheet.findViewById<View>(headerId)?.setOnClickListener {
            behavior.state = if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                BottomSheetBehavior.STATE_COLLAPSED
            } else {
                BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}
