package presence

import app.adapters2.TokenManager
import app.core.TrafficRecorder
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters

/** The gateway's presence API, built by the gateway component with its token store and REST settings. */
class PresenceServiceImpl(
    private val tokenStore: TokenManager,
    private val restParameters: RestParameters,
    private val trafficRecorder: TrafficRecorder,
) : PresenceService
