/*
 * Turns a stored string into video settings. The text is mapped to a dto, and the dto's profile
 * picks one of four presets. Each field the dto leaves null is then filled from that preset. A
 * missing, null or unknown profile falls back to the optimal preset, and a mapping failure or null
 * result gives an empty dto, so bad or empty input still yields the preset values.
 */
package com.norvivex.flex

import app.log.AppLogger
import com.norvivex.flex.dto.VideoQualityConfigDto
import m1.GsonMapper

data class VideoQualityConfig(
    val resolution: Int,
    val bitrate: Int,
    val fps: Int,
    val showHint: Boolean,
    val frontCameraDefault: Boolean,
    val frontCameraAvoidMirroring: Boolean,
) {
    /**
     * Preset form: resolution 320, hint off, and both front camera flags on; only bitrate and fps
     * vary between presets.
     */
    constructor(bitrate: Int, fps: Int) : this(320, bitrate, fps, false, true, true)

    /** The debug hint over the video (showHint), as the video streams player reads it. */
    val showDebugInfo: Boolean get() = showHint
    /**
     * Same value as showDebugInfo; both read showHint.
     */
    val debugEnabled: Boolean get() = showHint

    companion object {
        private val LOW_PRESET = VideoQualityConfig(100, 7)
        private val OPTIMAL_PRESET = VideoQualityConfig(200, 20)
        private val HIGH_PRESET = VideoQualityConfig(500, 30)
        /**
         * Holds the same values as the optimal preset.
         */
        private val CUSTOM_PRESET = VideoQualityConfig(200, 20)
        private val gson = lazy { GsonMapper() }

        fun parse(raw: String?): VideoQualityConfig {
            var dto: VideoQualityConfigDto
            try {
                dto = gson.value.e(raw, VideoQualityConfigDto::class.java) ?: VideoQualityConfigDto()
            } catch (e: Exception) {
                AppLogger.verbose { "error reading VideoQualityConfig: $e" }
                dto = VideoQualityConfigDto()
            }

            // values missing from the dto are taken from the profile's preset
            val preset = when (QualityProfile.BY_VALUE[dto.profile] ?: QualityProfile.OPTIMAL) {
                QualityProfile.LOW -> LOW_PRESET
                QualityProfile.OPTIMAL -> OPTIMAL_PRESET
                QualityProfile.HIGH -> HIGH_PRESET
                QualityProfile.CUSTOM -> CUSTOM_PRESET
            }

            // Example: a dto with profile "high" and fps 25 gives resolution 320, bitrate 500, fps
            // 25, hint false and both camera flags true.
            return VideoQualityConfig(
                resolution = dto.resolution ?: preset.resolution,
                bitrate = dto.bitrate ?: preset.bitrate,
                fps = dto.fps ?: preset.fps,
                showHint = dto.showHint ?: preset.showHint,
                frontCameraDefault = dto.frontCameraDefault ?: preset.frontCameraDefault,
                frontCameraAvoidMirroring = dto.frontCameraAvoidMirroring ?: preset.frontCameraAvoidMirroring,
            )
        }
    }

    enum class QualityProfile(val value: String) {
        LOW("low"),
        OPTIMAL("optimal"),
        HIGH("high"),
        CUSTOM("custom");

        companion object {
            /**
             * Keyed by String? so a null dto.profile can be looked up; no null key is stored, so
             * that lookup gives null and parse uses OPTIMAL.
             */
            val BY_VALUE = LinkedHashMap<String?, QualityProfile>().also { map -> values().forEach { map[it.value] = it } }
        }
    }
}
