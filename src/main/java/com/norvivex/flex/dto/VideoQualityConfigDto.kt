package com.norvivex.flex.dto

/**
 * A video quality config as the server sends it (JSON): a profile name and any values that
 * override the profile's preset. Fields the JSON leaves out stay null.
 */
data class VideoQualityConfigDto(
    val profile: String? = null,
    val resolution: Int? = null,
    val bitrate: Int? = null,
    val fps: Int? = null,
    val showHint: Boolean? = null,
    val frontCameraDefault: Boolean? = null,
    val frontCameraAvoidMirroring: Boolean? = null,
)
