package app.util

import android.content.res.Resources
import android.util.TypedValue

object DensityUtils {
    fun dpToPx(dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)
}
