/*
 * Sends one named field and its value to the user selected in the view model through its
 * notificationManager. It throws instead when the selection equals the current user.
 */
package app.upload

import app.contacts.currentUser
import java.util.concurrent.Callable
import kotlin.collections.mapOf

class SetUserFieldTask(
    private val fragment: UserConfigViewModel,
    private val fieldName: String,
    private val fieldValue: String
) : Callable<Unit> {
    override fun call() {
        with(fragment) {
            if (config == userManager.currentUser()) {
                throw Exception("Invalid input. Selected user cannot be current")
            }
            notificationManager.send(config, fieldName, mapOf(fieldName to fieldValue))
        }
    }
}
