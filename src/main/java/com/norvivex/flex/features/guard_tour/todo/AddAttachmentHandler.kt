/*
 * Starts capturing an attachment for one to-do task on WelsaFenTodoFragment. For photo and video
 * it creates a timestamped file in the cache and turns it into a URI. It then stores the task id
 * and the (path, URI) pair in the fragment's pending fields and launches the camera through the
 * fragment's picture or video launcher. Audio is recorded in the app instead: the recording group
 * is shown, a recorder is stored on the fragment and started, and the screen orientation is
 * locked. If starting fails, fragment.cancelAudioRecording undoes all of this. Any other task type
 * throws IllegalStateException.
 */
package com.norvivex.flex.features.guard_tour.todo

import android.content.pm.ActivityInfo
import callbacks.StartAudioErrorMessage
import callbacks.TakeAudioErrorMessage
import callbacks.TakePhotoErrorMessage
import callbacks.TakeVideoErrorMessage
import app.pelletia.WelsaFenTodoTask
import com.norvivex.flex.ctech.R
import core.createRecorder
import core.getFileUri
import app.log.AppLogger
import util.makeVisible
import util.showToast

class AddAttachmentHandler(private val fragment: WelsaFenTodoFragment) : (
    Int, WelsaFenTodoTask.TaskType
) -> Unit {
    /**
     * The file name carries the task id, so task 7 gives a photo like "gt_task_7_photo_1234.jpg"
     * in the cache directory.
     */
    override fun invoke(taskIdInt: Int, type: WelsaFenTodoTask.TaskType) {
        when (type) {
            WelsaFenTodoTask.TaskType.PHOTO -> {
                val photo = fragment.createTempFile(
                    "gt_task_${taskIdInt}_photo",
                    ".jpg"
                )
                val uri = getFileUri(fragment.requireContext(), photo)

                // With no URI nothing is launched and no pending state is stored; the user gets a
                // toast and the failure is logged.
                if (uri == null) {
                    fragment.context?.applicationContext?.showToast(
                        R.string.gt_todo_photo_failed,
                        0
                    )

                    AppLogger.debug(TakePhotoErrorMessage(taskIdInt))
                } else {
                    // The task id and file are stored before launch, so they are already on the
                    // fragment when the camera result comes back.
                    fragment.pendingTaskId = taskIdInt
                    fragment.pendingFile = photo.absolutePath to uri

                    fragment.takePictureLauncher.launch(uri)
                }
            }

            WelsaFenTodoTask.TaskType.VIDEO -> {
                val video = fragment.createTempFile(
                    "gt_task_${taskIdInt}_video",
                    ".mp4"
                )
                val uri = getFileUri(fragment.requireContext(), video)

                if (uri == null) {
                    fragment.context?.applicationContext?.showToast(
                        R.string.gt_todo_video_failed,
                        0
                    )

                    AppLogger.debug(TakeVideoErrorMessage(taskIdInt))
                } else {
                    fragment.pendingTaskId = taskIdInt
                    fragment.pendingFile = video.absolutePath to uri

                    fragment.takeVideoLauncher.launch(uri)
                }
            }

            WelsaFenTodoTask.TaskType.AUDIO -> {
                val audio = fragment.createTempFile(
                    "gt_task_${taskIdInt}_audio",
                    ".mp3"
                )
                // Unlike photo and video, the task id is stored before the URI check, so it stays
                // set even when no URI can be made.
                fragment.pendingTaskId = taskIdInt
                val uri = getFileUri(fragment.requireContext(), audio)

                if (uri == null) {
                    fragment.context?.applicationContext?.showToast(
                        R.string.gt_todo_audio_failed,
                        0
                    )

                    AppLogger.debug(TakeAudioErrorMessage(taskIdInt))
                } else {
                    fragment.pendingFile = audio.absolutePath to uri

                    fragment.binding!!.groupWelsaFenTodoAudioRecording.makeVisible()

                    val r = createRecorder(fragment.requireContext(), audio)

                    // The holder is stored before prepare and start, so cancelAudioRecording can
                    // still stop and release it if either call throws.
                    fragment.recorder = r

                    try {
                        r.recorder.prepare()
                        r.recorder.start()

                        // The lock is kept until cancelAudioRecording calls
                        // applyOrientationSetting, which sets the orientation back from
                        // preferences.
                        fragment.activity?.requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_LOCKED
                    } catch (t: Exception) {
                        AppLogger.debug(StartAudioErrorMessage(t))

                        fragment.context?.applicationContext?.showToast(
                            R.string.gt_todo_audio_failed,
                            0
                        )
                        // This stops and releases the recorder, deletes the temp file, clears the
                        // pending fields, restores orientation and hides the recording group.
                        fragment.cancelAudioRecording()
                    }
                }
            }

            else -> error("Invalid attachment type: $type")
        }
    }
}
