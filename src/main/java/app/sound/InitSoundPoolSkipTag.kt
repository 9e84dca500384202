/*
 * Returns the constant message "initSoundPool skip" whenever it is invoked.
 */
package app.sound

internal object InitSoundPoolSkipTag : Function0<String> {
    override operator fun invoke() = "initSoundPool skip"
}
