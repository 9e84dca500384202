package app.audio

import app.connection2.ProtoBuffer
import app.log.CrashLog

/**
 * Replays a recorded message: from the input's seek position its voice packets go to the output's
 * router one frame time apart, under the session that sent them. The listener hears of the start,
 * of each packet played and of the end, also when the replay is interrupted.
 */
class AudioSender(
    private val input: AudioInput2,
    private val router: AudioOutputTask,
    private val frame: AudioFrame,
    private val session: Int
) : Thread("audio sender") {

    @Volatile var running = true

    override fun run() {
        val packets = input.getAudio()
        var index = maxOf(input.seekPosition, 0)
        CrashLog.debug(TAG, "=>run msg=${input.msgId} from=$index of ${packets.size}")
        try {
            while (running && index < packets.size) {
                router.enqueue(session, ProtoBuffer(packets[index]))
                index++
                input.playPosition = index
                frame.onStart(input)
                sleep(AudioOutputTask.FRAME_MS)
            }
        } catch (e: InterruptedException) {
            // a newer replay or the connection's stop ended this one
        } finally {
            running = false
            frame.onFinish(input)
            CrashLog.debug(TAG, "<=run msg=${input.msgId} at=$index")
        }
    }

    companion object {
        const val TAG = "AudioSender"

        /** The frame sizes Opus codes at 48 kHz, in samples (2.5 to 60 ms). */
        val sizes = intArrayOf(120, 240, 480, 960, 1920, 2880)
    }
}
