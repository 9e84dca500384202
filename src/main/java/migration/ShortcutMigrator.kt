package migration

import android.database.sqlite.SQLiteDatabase
import app.communication.preset.CommunicationType
import app.contacts.ContactStore
import app.model.User2
import app.ui.base.SchedulerProvider
import com.norvivex.flex.service.managers.store.model.BrideVelShortcut
import com.norvivex.flex.service.managers.store.model.CommunicationPresetShortcut
import koin.KoinComponent
import org.koin.core.component.inject
import orm.DatabaseFactory
import orm.DatabaseHelper

/**
 * Schemas 14 and 15 move the shortcuts to communication presets: 14 turns each shortlisted
 * individual call shortcut into an individual call preset; 15 gives the presets that name no
 * channel the channel of the first user the contact store shows in one.
 */
class ShortcutMigrator(database: SQLiteDatabase) : TableMigrator(database), KoinComponent {
    val mapper = lazy { ShortcutMapper() }
    val contacts: Lazy<ContactStore> = inject()
    val schedulers: Lazy<SchedulerProvider> = inject()

    class ShortcutMapper {
        /** The same shortcut as an individual call preset to its one user (its title kept as a custom one). */
        val BrideVelShortcut.communicationPresetShortcut: CommunicationPresetShortcut
            get() = CommunicationPresetShortcut(
                ownerUserUuid, position, title.isNotEmpty(), title, CommunicationType.Individual, listOf(userId), emptyList()
            )
    }

    /** A user shown in a channel. */
    fun isChannel(user: User2): Boolean = user.channel != null

    /** The channel id of the user's channel. */
    fun shortcutUser(user: User2): Int = user.channel!!.channelId

    /** Presets that name no channel get this one. */
    fun selectChannels(channelId: Int) {
        val helper = DatabaseHelper(DatabaseFactory.instance, database)
        val presets = DatabaseHelper.QueryBuilder(CommunicationPresetShortcut::class.java, helper)
            .where("channels = ?", "")
            .execute()
        helper.transferAll(presets.map { it.copy(channels = channelId.toString()) })
    }
}
