/*
 * Turns the config map into an upload: a UserState builder carrying the profile id gets one
 * KeyValue per entry, and the upload task then sends it. The log line and builder are made at
 * once, but the entries are added only when the returned Completable is subscribed.
 */
package migration.settings

import app.log.AppLogger
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.features.migration.settings.MigrationChecker
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * puts the migrated config map into a user state and uploads it
 * @return the upload
 */
class UserStateBuilder (private val settings: MigrationChecker) : (Map<String, String>) -> Completable {
    override fun invoke(configMap: Map<String, String>): Completable {
        return settings.let { system ->
            AppLogger.verbose(ConfigMapSizeMessage(configMap))
            val userState = NorvivexProto.UserState.newBuilder().apply {
                userId = system.profileId
            }
            // toList waits until every entry has been added before the upload starts. An empty map
            // still uploads a state that carries only the user id.
            Observable.fromIterable(configMap.entries)
                    .map(AddConfigEntry(userState))
                    .toList()
                    .flatMapCompletable(UploadOnCompleteAction(settings, userState))
        }
    }
}
