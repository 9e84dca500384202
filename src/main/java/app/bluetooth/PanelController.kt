/*
 * Declares a panel controller that listens for shared preference changes, exposes an enabled
 * stream, and maps a mode string plus a bottom flag to a panel position.
 */
package app.bluetooth

import android.content.SharedPreferences
import app.callscreen.PlayerState
import clicklisteners.HotButtonsView
import io.reactivex.Observable

interface PanelController : SharedPreferences.OnSharedPreferenceChangeListener {

  fun refresh()

  fun observeEnabled(): Observable<Boolean>

  fun stop()

  fun applyPanelMode(mode: String?,bottom: Boolean): PanelPosition

  fun createPanel(panel: HotButtonsView): PlayerState

  enum class PanelPosition {
    DEFAULT,
    BOTTOM,
    BOTTOM_EXCEPT_LANDSCAPE,
    BOTTOM_SMALL_PADDING,
    BOTTOM_NO_PADDING,
    HIDDEN
  }
}
