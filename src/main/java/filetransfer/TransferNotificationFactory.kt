package filetransfer

import android.app.Notification
import app.emergency5.BaseEmergencyNotification

/** Builds the system notification of a notification model (the emergency notifier's helper takes it). */
class TransferNotificationFactory {
    fun create(model: BaseEmergencyNotification): Notification = model.build()
}
