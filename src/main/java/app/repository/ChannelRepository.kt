/*
 * Exposes the selected channel as a stream of ChannelEntity values. Each emission of
 * PlaylistView.observeSelected is converted by ChannelMapper.toEntity.
 */
package app.repository

import app.channel.PlaylistView
import app.model.ChannelEntity
import app.model.ChannelMapper
import mp.Observable

class ChannelRepository(
    private val channelManager: PlaylistView,
    private val channelEntityMapper: ChannelMapper,
) : ChannelSource {

    /**
     * One entity is emitted per selection emission, in the same order.
     */
    override fun observeChannels(): Observable<ChannelEntity> {
        return channelManager.observeSelected().map(channelEntityMapper::toEntity)
    }
}
