/*
 * Mirrors the current user's face-recognition setting into the owner's isUploading live data each
 * time the current user changes. The new value is read from the owner's user session, and the live
 * data is written on the UI thread.
 */
package chat

import app.contacts.getCurrentUser
import app.core.UiThread2
import events.CurrentUserObserver
import model.isFaceRecognitionEnabled

internal class CurrentUserListener(private val owner: ChatViewModel) : CurrentUserObserver() {

    override fun onCurrentUserUpdate() {
        val value = isFaceRecognitionEnabled(owner.userSession.getCurrentUser())

        // Comparing first means an unchanged value causes no UI-thread hop and no observer update.
        if (value != owner.isUploading.value) {
            UiThread2.runOnUiThread { owner.isUploading.value = value }
        }
    }
}
