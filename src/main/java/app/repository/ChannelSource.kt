/*
 * Contract for a stream of channel entities.
 */
package app.repository

import app.model.ChannelEntity
import mp.Observable

interface ChannelSource {
    fun observeChannels(): Observable<ChannelEntity>
}
