/*
 * A function object that always returns the string "hide".
 */
package notification

object HideMessage : () -> String {
    override fun invoke(): String {
        return "hide"
    }
}
