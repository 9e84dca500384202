/*
 * Dialog fragment that prompts for a sensor check, offering an OK and a later button, and cannot
 * be dismissed. periodMin is read from the "sensor_check_period" argument, saved under "periodMin"
 * and restored from it. onResume uses periodMin to choose the message: a positive period that
 * differs from the default gets an hours-and-minutes text, and any other period gets the fixed 24
 * text.
 */
package com.norvivex.flex.features.sensor_check.view

import android.os.Bundle
import android.view.View
import app.beacon.ui.DialogClickListener
import app.log.AppLogger
import app.sensor.SensorCheckLaterPrefs
import app.startup2.DialogClickListener2
import com.norvivex.flex.app.YesNoEditDialogFragment
import com.norvivex.flex.ctech.R
import navigation.Navigator
import app.connection2.AppProvider
import schedule.SensorCheckPeriod

/**
 * Shows dialog with sensor check prompt.
 */
class SensorCheckDialog : YesNoEditDialogFragment() {

    /**
     * This is lateinit and assigned in onViewCreated; reading it before then throws.
     */
    lateinit var sensorCheckSettings: SensorCheckLaterPrefs
    /**
     * The Navigator is looked up only on the first access to value.
     */
    val settingsLazy = lazy { AppProvider.getComponent(Navigator::class.java) }
    private var periodMin = INITIAL_PERIOD

    override fun onResume() {
        super.onResume()
        // Arguments override periodMin on every resume; if the key is missing, the current value
        // is kept.
        periodMin = if (arguments == null) periodMin else requireArguments().getInt("sensor_check_period", periodMin)
        AppLogger.verbose { "onResume periodMin=$periodMin args=$arguments" }
        // A period of 0 or less, or one equal to the default divided by 60, falls through to the
        // 24 text.
        if (periodMin.toLong() != SensorCheckPeriod.defaultPeriod() / 60 && periodMin > 0) {
            // With periodMin 5400, this gives 1 hour and 30 minutes. Hours wrap at 24, so 90000
            // gives 1 hour and 0 minutes.
            val hoursPassed = periodMin / 3600 % 24
            val minutesPassed = periodMin / 60 % 60

            val text = getString(
                R.string.dialog_sensor_check_text, hoursPassed, minutesPassed)
            setText(text)

        } else {
            setTextResource(R.string.dialog_sensor_check_text_24)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("periodMin", periodMin)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        sensorCheckSettings = SensorCheckLaterPrefs(requireContext())
        val okListener = DialogClickListener2(this, 3)
        val laterListener = DialogClickListener(this, 3)
        setTitle(R.string.dialog_sensor_check_title)
        setYesButton(R.string.dialog_sensor_check_ok, okListener)
        setNoButton(R.string.dialog_sensor_check_later, laterListener)
        // The dialog can only be closed through one of its two buttons.
        setDismissible(false)

        val args = savedInstanceState ?: arguments
        // A saved state takes precedence over the arguments, and the key searched for is
        // "sensor_check_period" in both.
        periodMin = args?.getInt("sensor_check_period", periodMin) ?: periodMin
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // This runs after onViewCreated, so a restored value replaces the one read there; a bundle
        // without "periodMin" yields 0.
        savedInstanceState?.let { periodMin = it.getInt("periodMin") }
    }

    companion object {
        const val INITIAL_PERIOD = 0
    }
}
