/*
 * Creates a new ChipGroupRenderer over the holder's statusContainer on each call, so repeated
 * calls give separate renderers for the same container.
 */
package app.media.session

import app.feature.ChipGroupRenderer
import app.model.Channel2

class RepositoryFactory(private val owner: ChannelListAdapter.ChannelViewHolder) :
    () -> ChipGroupRenderer<Channel2> {
    override operator fun invoke(): ChipGroupRenderer<Channel2> {
        return ChipGroupRenderer(owner.statusContainer)
    }
}
