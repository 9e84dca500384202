package indoor

import app.adapters2.TokenManager
import app.core.TrafficRecorder
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters

/** The gateway's indoor positioning API, built by the gateway component with its token store and REST settings. */
class IndoorPositionServiceImpl(
    private val tokenStore: TokenManager,
    private val restParameters: RestParameters,
    private val trafficRecorder: TrafficRecorder,
) : IndoorPositionService
