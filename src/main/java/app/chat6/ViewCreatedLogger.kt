/*
 * Supplies the view-created log line; a null padding flag prints as "null".
 */
package app.chat6

class ViewCreatedLogger(private val padding: Boolean?) : () -> String {
    override fun invoke(): String {
        return "onViewCreated padding=$padding"
    }
}
