package app.sync

import app.connection2.MessageType
import app.contacts.ContactStore
import app.ui.base.SchedulerProvider
import com.norvivex.flex.NorvivexProto
import connection2.ConnectionManager
import io.reactivex.Completable

/**
 * Points the signed-in user's server-side config at an uploaded config file: a UserState carrying
 * the file link entry ("cfgl", read back by User2.getConfigFileLink), sent on the io scheduler.
 */
class SetConfigUseCase(
    private val userManager: ContactStore,
    private val connectionManager: ConnectionManager,
    private val schedulerProvider: SchedulerProvider,
) {
    fun push(config: Config): Completable = Completable.fromAction {
        val userState = NorvivexProto.UserState.newBuilder()
            .setUserId(userManager.getSelected().id)
            .addConfig(NorvivexProto.KeyValue.newBuilder().setKey(CONFIG_FILE_LINK).setValue(config.value).build())
        connectionManager.sendMessage(MessageType.UserState, userState)
    }.subscribeOn(schedulerProvider.io())

    sealed class Config {
        abstract val value: String

        data class StringConfig(override val value: String) : Config()
    }

    private companion object {
        const val CONFIG_FILE_LINK = "cfgl"
    }
}
