/*
 * Helpers that move an observable onto the main-thread scheduler and convert between receiver-type
 * codes and their names.
 */
package app.emergency2

import app.ui.base.SchedulerProvider
import mp.Observable

object ReceiverTypeUtils {
    fun <T> observeOnNamed(
        schedulers: SchedulerProvider,
        source: Observable<T>,
        name: String
    ): Observable<T> {
        // Only the delivery thread changes; the source's emissions and errors pass through as they
        // are.
        return source.observeOn(schedulers.mainThread())
    }

    /**
     * Maps 1 to CHANNEL and 2 to USER; any other value, e.g. 0, throws NullPointerException.
     */
    fun toReceiverTypeName(value: Int): String {
        return when (value) {
            1 -> "CHANNEL"
            2 -> "USER"
            else -> throw NullPointerException()
        }
    }

    /**
     * Inverse of toReceiverTypeName; the match is exact and case-sensitive, so "channel" throws
     * IllegalArgumentException.
     */
    fun fromReceiverTypeName(name: String): Int {
        return when (name) {
            "CHANNEL" -> 1
            "USER" -> 2
            else -> throw IllegalArgumentException("No enum constant com.norvivex.flex.features.chat.presentation.multi_send_message.model.ReceiverType.$name")
        }
    }
}
