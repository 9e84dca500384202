package com.norvivex.flex.service.model

/**
 * A user as the user sources hand it on: its id, whether it is in an emergency, its emergency
 * settings, and whether covert mode is active (taken from the channel it is in).
 */
data class UserEntity(
    val id: Int,
    val emergency: Boolean,
    val emergencyInfo: EmergencyInfo,
    val covertActive: Boolean = false,
    /** Whether the user is available (AvailabilityViewModel shows it). */
    val isActive: Boolean = true,
    /** The user's emergency video setting ("v_em"): whether an emergency streams video. */
    val videoConfig: VideoConfig = VideoConfig(false)
) {
    val userId: Int
        get() = id

    /** The user's emergency settings: whether it may raise an emergency. */
    data class EmergencyInfo(val enabled: Boolean)

    data class VideoConfig(val enabled: Boolean)
}
