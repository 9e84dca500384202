package migration.settings

import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.features.migration.settings.MigrationChecker
import mp.b_2

/**
 * Ignores configList and uploads the shared builder, which already holds every entry.
 */
class UploadOnCompleteAction (private val settings: MigrationChecker, private val userState: NorvivexProto.UserState.Builder) : (List<NorvivexProto.UserState.Builder>) -> b_2 {
    override fun invoke(configList: List<NorvivexProto.UserState.Builder>): b_2 {
        return b_2.fromCallable(UploadMigratedSettingsTask(settings, userState))
    }
}
