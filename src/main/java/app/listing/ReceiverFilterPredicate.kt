/*
 * Matches channels whose name contains the query, ignoring case; an empty query matches every
 * channel.
 */
package app.listing

import app.model.Channel2

internal class ReceiverFilterPredicate(
    private val query: String,
) : Function1<Channel2, Boolean> {

    override fun invoke(channel: Channel2): Boolean {
        return when {
            query.isEmpty() -> true
            channel.name.contains(query, true) -> true
            else -> false
        }
    }
}
