/*
 * Handles a title from the view model by showing a CommunicationPresetDialog for the checked
 * receiver. The dialog's first callback negates shouldScheduledNotification for the chosen flag
 * and title; the confirming callback schedules the notification and closes the activity.
 */
package communicate

import app.dialog.CommunicationPresetDialog

class ShowChooseTitleRef(private val receiver: SelectReceiverFragment) : Function1<String, Unit> {
    override fun invoke(title: String) {
        // Throws IllegalStateException if no row is checked, outside the menu handler's catch.
        val user = receiver.selectedReceiver
        CommunicationPresetDialog(receiver.requireContext(),
                                  title,
                                  { t ->
                                      val enabled = t.first
                                      val customTitle = t.second
                                      !receiver.vm.shouldScheduledNotification(user, enabled, customTitle)
                                  }) { choice ->
            val enabled = choice.first
            val customTitle = choice.second
            receiver.vm.scheduleNotification(enabled, customTitle, user)
            receiver.requireActivity()
                .finish()
        }.show()
    }

}
