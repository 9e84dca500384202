package com.norvivex.flex.service.model

import app.model.User2

/** Maps a contact onto the user value the user sources hand on. */
class UserMapper {
    fun map(user: User2): UserEntity =
        UserEntity(user.id, user.emergency, UserEntity.EmergencyInfo(user.emergencyEnabled), isActive = user.isActive,
            videoConfig = UserEntity.VideoConfig(user.config.videoEmergency))
}
