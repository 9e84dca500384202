/*
 * Ignores the list it receives and returns a Completable that uploads the shared user state
 * builder. By then the builder holds every config entry added upstream.
 */
package migration.settings

import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.features.migration.settings.MigrationChecker
import io.reactivex.Completable

class UploadOnCompleteAction (private val settings: MigrationChecker, private val userState: NorvivexProto.UserState.Builder) : (List<NorvivexProto.UserState.Builder>) -> Completable {
    override fun invoke(configList: List<NorvivexProto.UserState.Builder>): Completable {
        return Completable.fromCallable(UploadMigratedSettingsTask(settings, userState))
    }
}
