/*
 * Tracks one pooled sound: its pool id, load state, play id (-1 none, 0 waiting for load) and
 * playback flags. sampleId defaults to soundId.
 */
package app.sound

class SoundRecord(var soundId: Int, val sampleId: Int = soundId) {

    var loaded = false
    var playId = -1
    var force = false
    var repeat = false
    var paused = false

    override fun toString() =
            "NorvivexSound(soundId=$soundId, loaded=$loaded, playId=$playId, force=$force, repeat=$repeat, pause=$paused)"
}
