/*
 * Constant log message provider for cancelling FDX ringing of a user.
 */
package app.call6

object CancelFdxRingingLog : () -> String {
    override fun invoke() = "cancelFdxRinging user"
}
