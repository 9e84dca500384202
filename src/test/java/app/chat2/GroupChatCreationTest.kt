package app.chat2

import app.result.Result2
import app.ui.ChatCreationViewModel
import chat.model.Chat
import chat.model.Participant
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.StartApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

/**
 * The chat creation screen's store makes a chat of one server conversation and a group chat of several participants,
 * keeps them for the list, and drops them when the server can't be asked.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class GroupChatCreationTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun aChannelsChatAndAGroupChatAreCreatedAndListedWhileNoParticipantsMakeNone() = runBlocking {
        val koin = GlobalContext.get()
        val chats = koin.get<ChatListRepository>()
        val ops = Chat(7, setOf(Participant.Group(3)), "Ops")

        assertEquals(Result2.Success<Chat, ChatFailure>(ops), chats.createChat(ops.participants, "Ops"))
        val crew = setOf(Participant.User(1, false), Participant.User(2, false), Participant.Group(3))
        val group = (chats.createChat(crew, "Crew") as Result2.Success).data
        assertEquals(listOf("Crew", crew), listOf(group.name, group.participants))
        assertEquals(setOf(ops, group), chats.chats().first().toSet())
        assertEquals("NotFound", koin.get<ChatCreationViewModel>().createChat("Nobody").exceptionOrNull()!!.message)

        // Not signed in: the caller gets the failure and the kept chats are dropped.
        assertEquals(Result2.Failure<List<Chat>, ChatError>(ChatFailure.Offline), chats.loadChats())
        assertEquals(emptyList<Chat>(), chats.chats().first())
    }
}
