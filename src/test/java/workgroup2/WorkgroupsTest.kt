package workgroup2

import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import dispatchserver.GatewaySession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import usecase.ObservableUseCase
import workgroup.Workgroup

/** The group-call picker's workgroups, from Koin's use case, are the logged user's teams on the gateway. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class WorkgroupsTest {
    private lateinit var session: GatewaySession

    @Before
    fun start() {
        session = GatewaySession()
    }

    @After
    fun stop() {
        session.close()
        stopKoin()
    }

    @Test
    fun theGatewaysTeamsBecomeTheWorkgroups() {
        session.joinApp()
        var groups: List<Any?>? = null
        GlobalContext.get().get<WorkgroupUseCase>().execute(ObservableUseCase.NoParams()).subscribe { groups = it }
        assertEquals(listOf(Workgroup(1, "Field team", listOf(2, 3)), Workgroup(2, "Night shift", listOf(3))), HubLink.await { groups })
    }
}
