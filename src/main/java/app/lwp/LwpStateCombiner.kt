/*
 * Pairs the latest status code with the latest user properties for combineLatest, status first, so
 * subscribers read it.first and it.second.
 */
package app.lwp

import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import io.reactivex.functions.BiFunction

internal object LwpStateCombiner : BiFunction<Int, LwpUserProperties, Pair<Int, LwpUserProperties>> {

    override fun apply(
        o: Int,
        o2: LwpUserProperties,
    ) = o to o2
}
