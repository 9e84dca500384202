/*
 * Builds, only on invocation, a log line holding the stored id and comment text, for example
 * "onSetTaskComment: id=3, text=ok".
 */
package callbacks

import unnamed.LogBuilder

class SetTaskCommentMessage : Function0<Any?> {
    val id: Int
    val text: String

    override operator fun invoke(): Any? {
        return LogBuilder.start("onSetTaskComment: id=").append(id)
            .append(", text=").append(text).toString()
    }

    constructor(id: Int, text: String) {
        this.id = id
        this.text = text
    }
}
