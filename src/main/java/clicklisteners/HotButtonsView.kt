/*
 * Calls that update the hot-buttons panel, implemented by HotButtonsFragment.
 */
package clicklisteners

import app.ralbevex.RalbeVexModel

interface HotButtonsView {
    fun setMuted(muted: Boolean)
    fun setEmergencyVisible(visible: Boolean)
    fun showButtons()
    fun setState(state: ButtonState)
    fun showToast(messageRes: Int)
    fun hideButtons()
    fun setMuteVisible(visible: Boolean)
    fun setButtons(buttons: List<RalbeVexModel>)

    /**
     * setState applies imageLevel as the icon's level; HIDDEN hides the button instead.
     */
    enum class ButtonState(val imageLevel: Int) {
        HIDDEN(-1),
        DISABLED(0),
        CONNECTING(1),
        CONNECTED(2),
        AUDIO(3)
    }
}
