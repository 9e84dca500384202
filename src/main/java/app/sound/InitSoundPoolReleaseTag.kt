/*
 * Returns the constant message "initSoundPool release" whenever it is invoked.
 */
package app.sound

internal object InitSoundPoolReleaseTag : Function0<String> {
    override operator fun invoke() = "initSoundPool release"
}
