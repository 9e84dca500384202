/*
 * Ends an emergency for a given controller: it first logs the end event, then stops the emergency
 * manager's audio.
 */
package com.norvivex.flex.features.emergency.view

import app.emergency11.EmergencyController
import app.emergency11.EndEmergencyLog
import app.log.AppLogger

object DismissEmergencyAction : (EmergencyController) -> Unit {
    override fun invoke(viewModel: EmergencyController) {
        AppLogger.verbose(EndEmergencyLog)
        viewModel.getEmergencyManager().stopAudio()
    }
}
