/*
 * Returns the constant trace message "<=playEventSound def" when it is invoked.
 */
package app.sound

internal object PlayEventSoundDefaultTag : Function0<String> {
    override operator fun invoke() = "<=playEventSound def"
}
