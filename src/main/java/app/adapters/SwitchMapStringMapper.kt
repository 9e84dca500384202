package app.adapters

import io.reactivex.functions.Function
import restapi.RemoteTeamRepository

class SwitchMapStringMapper(target : Any, val impl : Int) : Function<Any?, Any?> {
    val t : Any = target

    /**
     * With impl 0 the target is cast to ValviRoGatewayRepository, and with any other value to
     * RemoteTeamRepository. p0 must be a String.
     */
    override fun apply(p0: Any): Any? = when (impl) {
        0 -> (t as ValviRoGatewayRepository).run {
            p0 as String
            lwpDispatcherService?.listConnectedUsers(p0)
        }
        else -> (t as RemoteTeamRepository).run {
            p0 as String
            // A null api yields null, not a switch-mapped result.
            api?.fetchTeams(p0)?.switchMap(RemoteTeamRepository.ErrorResponseMapper)
        }
    }
}
