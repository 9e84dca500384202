package common

import android.util.Log

/**
 * The capture library's log: lines under a tag at the store's android.util.Log level (2 is
 * verbose).
 */
class MessageStore(private val tag: String, private val level: Int) {

    fun log(message: String) {
        Log.println(level, tag, message)
    }

    fun error(message: String) {
        Log.e(tag, message)
    }
}
