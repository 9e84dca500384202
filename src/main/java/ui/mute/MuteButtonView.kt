/*
 * Display operations a presenter uses to drive the mute button.
 */
package ui.mute

interface MuteButtonView {

    fun setProgress(progress: Int)

    fun setProgressMax(max: Int)

    fun showDisabled()

    fun showActive()

    fun showNotActive()
}
