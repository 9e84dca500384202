/*
 * Holds one MediaRecorder in a read-only property and adds no behaviour.
 */
package app.core

import android.media.MediaRecorder

class RecorderHolder(val recorder: MediaRecorder) {}
