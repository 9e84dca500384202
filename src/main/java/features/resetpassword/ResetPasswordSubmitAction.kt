/*
 * Sends a password change request for the selected contact. It packs the old and new passwords
 * under old_ps and new_ps and sends them through MessageSender tagged with CHANGE_ACTION, the type
 * ResetPasswordFeature matches replies against.
 */
package features.resetpassword

import app.connection2.AppProvider
import app.contacts.ContactStore
import messaging.MessageSender

class ResetPasswordSubmitAction(private val oldPassword: String, private val newPassword: String) :
    Function1<ResetPasswordFeature, Unit> {
    override fun invoke(feature: ResetPasswordFeature) {
        val sender = AppProvider.getComponent(MessageSender::class.java)
        val contactStore = AppProvider.getComponent(ContactStore::class.java)

        val selected = contactStore?.getSelected()

        val key = hashMapOf(
            Pair("old_ps", oldPassword),
            Pair("new_ps", newPassword)
        )

        // If no sender is found nothing is sent. If no contact store is found, null is passed as
        // the contact.
        sender?.send(selected, ResetPasswordFeature.CHANGE_ACTION, key)
    }
}
