package com.norvivex.flex.dto

/**
 * Volume levels in percent for the five volume groups (media, call, ring, alarm, system), stored
 * in settings as "v0;v1;v2;v3;v4". A missing or unreadable entry is 50.
 */
class VolumeControl(stored: String) {
    val intVolumes: IntArray = IntArray(GROUPS) { stored.split(";").getOrNull(it)?.trim()?.toIntOrNull()?.coerceIn(0, 100) ?: 50 }

    override fun toString() = intVolumes.joinToString(";")

    companion object {
        const val GROUPS = 5
    }
}
