package app.titles

import app.channel.PlaylistView
import app.contacts.ContactStore
import app.model.Channel2
import app.model.User2
import app.ui.base.SchedulerProvider
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PresetTitleBuilderTest {
    private inline fun <reified T> answering(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args -> answer(m.name, args) } as T

    private val users = mapOf(1 to "Anna", 2 to "Bert", 3 to "Cleo")
    private val builder = PresetTitleBuilder(
        answering<ContactStore> { name, args -> if (name == "getContact") users[args!![0]]?.let { User2().apply { setName(it) } } else null },
        answering<PlaylistView> { name, args -> if (name == "getItemAt" && args!![0] == 7) Channel2().apply { this.name = "Ops" } else null },
        RuntimeEnvironment.getApplication().resources,
        answering<SchedulerProvider> { _, _ -> Schedulers.trampoline() }
    )

    private fun title(userIds: List<Int>, channelIds: List<Int> = emptyList(), custom: String = "", max: Int = 40) =
        builder.execute(PresetTitleBuilder.TitleParams(userIds, channelIds, custom, max)).blockingFirst()

    @Test
    fun titlesJoinNamesAndCountTheOnesLeftOut() {
        assertEquals("Ops, Anna", title(listOf(1), listOf(7)))
        assertEquals("Anna (+2)", title(listOf(1, 2, 3), max = 14))
        assertEquals("a custom title wins", "Team", title(listOf(1), custom = "Team"))
        assertEquals("unknown ids give the unnamed title", "Unnamed", title(listOf(9)))
    }
}
