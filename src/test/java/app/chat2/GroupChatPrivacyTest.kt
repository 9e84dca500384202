package app.chat2

import app.channel.PlaylistView
import app.chat4.PrivacyChecker
import app.contacts.ContactStore
import app.model.Channel2
import app.mute.state.MuteRepository
import app.ui.base.SchedulerProvider
import java.lang.reflect.Proxy
import java.util.Date
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GroupChatPrivacyTest {
    private inline fun <reified T> answering(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    @Test
    fun channelMessagesShowOnlyFromWhenPrivacyStarted() {
        val channel = Channel2().apply { channelId = 5 }
        val config = ChatConfig(answering<PlaylistView> { if (it == "getAllItems") listOf(channel) else null },
            answering<MuteRepository> { null }, answering<ContactStore> { null }, answering<SchedulerProvider> { null })
        val checker = PrivacyChecker(config)
        val before = Date(System.currentTimeMillis() - 60_000)
        assertTrue("privacy off shows everything", checker.isBefore(5, before))

        config.initialize()
        val after = Date(System.currentTimeMillis() + 60_000)
        assertFalse("older messages are hidden", checker.isBefore(5, before))
        assertTrue("newer messages show", checker.isBefore(5, after))
        assertFalse("a channel joined later shows nothing yet", checker.isBefore(6, after))

        config.release()
        assertTrue(checker.isBefore(5, before))
    }
}
