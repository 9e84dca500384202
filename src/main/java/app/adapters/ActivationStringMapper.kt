package app.adapters

import app.log.AppLogger
import io.reactivex.functions.Function
import zones.ZoneSource

class ActivationStringMapper(target : Any, val impl : Int) : Function<Any?, Any?> {
    val t : Any = target
    /**
     * With impl 0 the target must be a ValviRoGatewayRepository, and with any other value a
     * ZoneSource. A non-String p0 throws.
     */
    override fun apply(p0: Any): Any? = when (impl) {
        0 -> (t as ValviRoGatewayRepository).run {
            p0 as String
            AppLogger.verbose(ValviRoGatewayRepository.DeactivateLabel)
            // A null service skips deactivation, and the mapper returns null.
            lwpGuardService?.deactivate(p0)
        }
        else -> (t as ZoneSource).run {
            p0 as String
            api?.getZones(p0)?.map(ZoneSource.ApplyFunction)
        }
    }
}
