/*
 * Supplies the "onChange" text as a lazily invoked log tag.
 */
package keys

internal object OnChangeTag : () -> String {

    override fun invoke(): String {
        return "onChange"
    }
}
