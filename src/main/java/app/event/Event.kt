/*
 * Wraps content so that consume returns it once and null afterwards.
 */
package app.event

data class Event<T>(val content: T) {

    var consumed = false

    fun consume(): T? {
        return if (consumed) null
        else {
            consumed = true
            content
        }
    }

}
