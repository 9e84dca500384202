/*
 * Holds a Context and an audioStatus that init always sets to 1.
 */
package app.sound

import android.content.Context

class AudioStatusHolder(val context: Context) {

    val audioStatus: Int

    init {
        audioStatus = 1
    }
}
