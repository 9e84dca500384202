/*
 * Caps the list's height at 252 dp, whatever height the parent offers.
 */
package com.norvivex.flex.features.fdx_call.presentation.user_list

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class UsersRecyclerView(context: Context, attributeSet: AttributeSet?) :
    RecyclerView(context, attributeSet, 0) {
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // densityDpi/160 turns dp into px. At 480 dpi that is 252 × 3 = 756 px, used as an AT_MOST
        // bound.
        super.onMeasure(
            widthSpec,
            MeasureSpec.makeMeasureSpec(
                (252 * (context.resources.displayMetrics.densityDpi / 160F)).toInt(),
                MeasureSpec.AT_MOST
            )
        )
    }
}
