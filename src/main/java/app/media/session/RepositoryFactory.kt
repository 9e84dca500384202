package app.media.session

import app.feature.ChipGroupRenderer

/**
 * Supplies a chip renderer bound to the given view holder's status container.
 */
class RepositoryFactory(private val owner: ChannelListAdapter.ChannelViewHolder) :
    () -> ChipGroupRenderer {
    override operator fun invoke(): ChipGroupRenderer {
        // Every call builds a new renderer; none is cached between calls.
        return ChipGroupRenderer(owner.statusContainer)
    }
}
