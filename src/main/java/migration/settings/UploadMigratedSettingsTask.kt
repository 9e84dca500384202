/*
 * Logs the user state's config entries, then sends the builder as a UserState message through the
 * checker's message tracker. Nothing is sent until call() runs, e.g. when the Completable wrapping
 * it is subscribed.
 */
package migration.settings

import app.log.AppLogger
import app.connection2.MessageType
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.features.migration.settings.MigrationChecker
import java.util.concurrent.Callable

class UploadMigratedSettingsTask (private val settings: MigrationChecker, private val userState: NorvivexProto.UserState.Builder) : Callable<Unit> {
    override fun call() {
        settings.let { system ->
            AppLogger.info(SendUserStateLog(userState))
            system.messageTracker.sendMessage(MessageType.UserState, userState)
        }
    }
}
