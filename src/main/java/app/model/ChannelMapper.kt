/*
 * Maps a Channel2 to a ChannelEntity, with urgent as emergency and level as emergencyUserId.
 */
package app.model

class ChannelMapper {

    fun toEntity(channel: Channel2): ChannelEntity {
        return ChannelEntity(
            name = channel.name,
            emergency = channel.urgent,
            emergencyUserId = channel.level
        )
    }
}
