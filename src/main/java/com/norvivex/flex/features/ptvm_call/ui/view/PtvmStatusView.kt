package com.norvivex.flex.features.ptvm_call.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.norvivex.flex.ctech.R

/** The PTVM call screen's sound state: a mic icon (crossed out while muted) on a shaded background shown after a touch. */
class PtvmStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    init {
        setMuted(false)
    }

    fun setMuted(muted: Boolean) {
        setImageResource(if (muted) R.drawable.ic_ptv_mic_off else R.drawable.ic_ptv_mic_on)
    }

    fun setBackgroundVisible(visible: Boolean) {
        setBackgroundResource(if (visible) R.color.ptvm_status_background else 0)
    }
}
