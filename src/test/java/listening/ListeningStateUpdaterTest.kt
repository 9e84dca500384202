package listening

import android.app.Application
import app.channel.PlaylistView
import app.connection2.MessageType
import app.contacts.ContactStore
import app.mute.state.MuteState
import com.norvivex.flex.NorvivexProto
import connection2.ConnectionManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** Channel listening: the server learns each user's mute, a cleared one as -id - 1. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ListeningStateUpdaterTest {

    private inline fun <reified T> proxy(noinline answer: (String, Array<Any?>?) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args -> answer(method.name, args) } as T

    @Test
    fun usersMutesGoToTheServerAndClearedOnesAsMinusIdMinusOne() {
        val sent = mutableListOf<Pair<Any?, Any?>>()
        val connection = proxy<ConnectionManager> { name, args ->
            when (name) {
                "isLocalMode" -> false
                "send" -> { sent += args!![0] to args[1]; null }
                else -> null
            }
        }
        ListeningStateUpdater(proxy<PlaylistView>(), proxy<ContactStore>(), connection)
            .applyNone(listOf(7 to MuteState.MUTED, 8 to MuteState.NONE, 9 to MuteState.LISTENING))

        val (type, builder) = sent.single()
        assertEquals(MessageType.UserState, type)
        assertEquals(listOf(7L, -9L, -10L), (builder as NorvivexProto.UserState.Builder).build().muteUsersList)
    }
}
