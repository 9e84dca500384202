/*
 * Copies a seek bar's user-made progress into the activity's volumes at the fixed index given at
 * construction; programmatic changes (fromUser false) and touch start and stop do nothing.
 */
package com.norvivex.flex.features.volume_control

import android.widget.SeekBar

class VolumeSeekListener(
    private val activity: VolumeControlActivity,
    private val position: Int,
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            activity.volumes.intVolumes[position] = progress
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
