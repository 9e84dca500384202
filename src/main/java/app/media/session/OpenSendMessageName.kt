/*
 * Returns the same fixed action name string on every call, as a lambda.
 */
package app.media.session

object OpenSendMessageName : () -> String {
    override operator fun invoke(): String {
        return "openMultipleSendMessageActivity"
    }
}
