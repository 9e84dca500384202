package app.core

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import java.io.File

/**
 * Factory for creating configured [MediaRecorder] instances.
 */
object AudioRecorderFactory {

    /**
     * Creates a new [MediaRecorder] configured for MPEG-4 AAC audio capture,
     * pointing at the given output [file].
     *
     * On API 31+ the context is provided to the [MediaRecorder] constructor;
     * on older versions the no-arg constructor is used.
     *
     * @param context The context used to obtain the recorder on API 31+.
     * @param file    The output file for the recorded audio.
     * @return A [RecorderHolder] wrapping the configured [MediaRecorder].
     */
    fun createRecorder(
        context: Context,
        file: File,
    ): RecorderHolder {
        val recorder = when {
            // MediaRecorder(Context) exists only from API 31 (S), so older releases must use the
            // deprecated no-arg constructor.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
                MediaRecorder(context)
            else -> @Suppress("DEPRECATION") MediaRecorder()
        }
        return RecorderHolder(
            recorder = recorder.apply {
                // MediaRecorder enforces this order: source, then output format, then encoder and
                // output file. Other orders throw IllegalStateException. prepare() is left to the
                // caller.
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(file.absolutePath)
            },
        )
    }
}
