/*
 * Fixed log message "start", returned each time it is invoked.
 */
package filetransfer

internal object StartMessage : Function0<Any?> {
    override fun invoke(): Any? {
        return "start"
    }
}
