/*
 * Holds what one selector tile shows: its title and icon resources, and whether it is
 * short-listed.
 */
package app.shortcuts2

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

@SuppressWarnings("ALL")
data class
SelectorShortcutUiEntity(@StringRes val titleRes: Int, @DrawableRes val iconRes: Int, val shortlisted: Boolean)
