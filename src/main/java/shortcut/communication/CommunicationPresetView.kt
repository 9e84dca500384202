/*
 * Contract through which the presenter drives a preset shortcut row: it supplies the context
 * lookup, the title, subtitle and icon setup, the active or inactive state and the toast display.
 */
package shortcut.communication

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 *  view interface for presenting a communication preset shortcut
 */
interface CommunicationPresetView {
    fun getContext(): Context?

    fun hideDeleteButton()
    fun showDisabledToast(isSingle: Boolean)
    fun showSelfDisabledToast()
    fun setupIcon(@DrawableRes iconRes: Int)
    fun setupSubtitle(@StringRes subtitleRes: Int)
    fun setupText(title: String)
    fun showInactive()
    fun showActive()
}
