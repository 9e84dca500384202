package mappers

import android.util.Pair
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import io.reactivex.functions.Function

/**
 * The emergency manager's state (active, event type) as the API's alarm broadcast reads it:
 * (active, whether the event is a man-down).
 */
class LoneWorkerStateMapper private constructor() : Function<Pair<Boolean, EmergencyEventType?>, Pair<Boolean, Boolean>> {
    override fun apply(state: Pair<Boolean, EmergencyEventType?>): Pair<Boolean, Boolean> =
        Pair(state.first == true, state.second == EmergencyEventType.DRADAVO)

    companion object {
        @JvmField
        val INSTANCE = LoneWorkerStateMapper()
    }
}
