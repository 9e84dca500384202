package app.adapters

import app.log.AppLogger
import io.reactivex.functions.Function
import sensorcheck.SensorCheckRepository

class StringRouteMapper(target : Any, val impl : Int) : Function<Any?, Any?> {
    val t : Any = target

    /**
     * With impl 0 the target must be a ValviRoGatewayRepository, and with any other value a
     * SensorCheckRepository. In both cases p0 must be a String.
     */
    override fun apply(p0: Any): Any? = when (impl) {
        0 -> (t as ValviRoGatewayRepository).run {
            p0 as String
            AppLogger.verbose(ValviRoGatewayRepository.ActivateLabel)
            // A null service skips activation, and the mapper returns null.
            lwpGuardService?.activate(p0)
        }
        else -> (t as SensorCheckRepository).run {
            p0 as String
            api?.check(p0)
        }
    }
}
