/*
 * Chain step that takes a token from upstream, logs whether the sensor check passed and posts the
 * result to the guard service.
 */
package app.adapters

import app.log.AppLogger
import com.norvivex.connectiongateway.retrofit.common.dto.SensorCheckResultBody
import qp.Function

class SensorResultSender(
    private val owner: ValviRoGatewayRepository,
    private val passed: Boolean,
    private val results: String
) : Function<Any?, Any?> {
    override fun apply(value: Any): Any? {
        val token = value as String
        AppLogger.verbose(SensorCheckMessage(passed))
        // If lwpGuardService is null, apply returns null and nothing is sent.
        return owner.lwpGuardService?.sendSensorCheckResult(token, SensorCheckResultBody(passed, results))
    }
}
