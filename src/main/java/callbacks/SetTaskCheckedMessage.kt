/*
 * Builds the text "onSetTaskChecked: id=" followed by the stored id, only when invoked.
 */
package callbacks

import unnamed.LogBuilder

class SetTaskCheckedMessage : Function0<Any?> {
    val id: Int

    override operator fun invoke(): Any? {
        return LogBuilder.start("onSetTaskChecked: id=").append(id).toString()
    }

    constructor(id: Int) {
        this.id = id
    }
}
