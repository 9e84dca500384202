package app.channel

import io.reactivex.functions.Predicate

/** True once the last action with channels is longer ago than the watch's timeout (seconds). */
class StaleItemPredicate(private val owner: PlaylistView, private val timeoutSeconds: Int) : Predicate<Long> {
    override fun test(tick: Long): Boolean =
        System.currentTimeMillis() - owner.getDuration() > timeoutSeconds * 1000L
}
