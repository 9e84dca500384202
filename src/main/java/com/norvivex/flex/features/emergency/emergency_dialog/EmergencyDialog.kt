/*
 * Shows an emergency alarm dialog with a spinner and a text label, and closes the dialog when a
 * stop key event arrives. onCreateView inflates the layout, keeps the spinner and text views,
 * makes the window background transparent and registers the dialog with KeyReceiver. onDestroy
 * removes that registration. Each onResume focuses the spinner and subscribes to the emergency
 * controller, and each onPause passes the dialog to the callback and signals the controller.
 */
package com.norvivex.flex.features.emergency.emergency_dialog

import app.emergency.EmergencyView
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.lone_worker.custom_view.ProgressWheel
import feature.connectionquality.CallbackDispatcher
import control.StopReceiver
import app.emergency11.EmergencyController
import app.feature.FeatureHelper
import app.keys2.KeyReceiver
import navigation.Navigator
import app.connection2.AppProvider
import app.ptt5.MediaKeyDialogFragment
import app.ui.base.ClickHandler

class EmergencyDialog : MediaKeyDialogFragment(), StopReceiver {

    private val emergencyController = FeatureHelper(EmergencyController::class.java)

    var callback: EmergencyView? = null

    val navigator = AppProvider.getComponent(Navigator::class.java)

    var spinner: ProgressWheel? = null

    var alarmText: TextView? = null

    /**
     * Runs only while registered with KeyReceiver. It closes this dialog through the navigator,
     * then cancels the callback's timer, or does nothing more if no callback is set.
     */
    override fun onStopReceived() {
        navigator.closeDialog(EmergencyDialog::class.java)

        callback?.cancelTimer()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d("EmergencyDialog", "onCreateView")

        val v1 = inflater.inflate(R.layout.fragment_dialog_reaction, container, false)

        spinner = v1.findViewById(R.id.pw_alarm_spinner) as ProgressWheel
        alarmText = v1.findViewById(R.id.pw_alarm_text) as TextView

        // Clicks on the spinner go to a ClickHandler built from this dialog and the id 1.
        v1.findViewById<ProgressWheel>(R.id.pw_alarm_spinner).setOnClickListener(ClickHandler(this, 1))

        // Makes the title divider and the window background transparent
        try {
            // The catch swallows a NullPointerException when the dialog is still null here. If no
            // platform title divider is found, the safe call on the divider skips it.
            if (dialog!!.window != null) {
                val window = dialog!!.window
                val dividerId = dialog!!.context.resources.getIdentifier("android:id/titleDivider", null, null)
                val divider = dialog!!.findViewById<View>(dividerId)
                divider?.setBackgroundColor(Color.TRANSPARENT)
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        } catch (e: NullPointerException) {
            // Ignored: the dialog may not be available yet.
        }

        // Added here and removed only in onDestroy, so the dialog receives stop events from view
        // creation until it is destroyed.
        KeyReceiver.addStopReceiver(this)
        return v1
    }

    override fun onDestroy() {
        Log.d("EmergencyDialog", "onDestroy")

        KeyReceiver.removeStopReceiver(this)
        super.onDestroy()
    }

    override fun onPause() {
        Log.d("EmergencyDialog", "onPause")

        // The callback gets this dialog before the controller is signalled and the fragment
        // pauses.
        callback?.emitView(this)

        emergencyController.signalResume()

        super.onPause()
    }

    override fun onResume() {
        Log.d("EmergencyDialog", "onResume")

        spinner?.requestFocus()

        // A new CallbackDispatcher is subscribed on every resume. Focus and subscription happen
        // before super.onResume.
        emergencyController.subscribeFeature(CallbackDispatcher(this, 1))

        super.onResume()
    }
}
