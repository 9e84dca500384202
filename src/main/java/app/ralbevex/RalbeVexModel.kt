/*
 * Holds one item: a drawable, a hint string resource and the action to run on click.
 */
package app.ralbevex

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class RalbeVexModel(
    @DrawableRes val drawableResId: Int,
    @StringRes val hintResId: Int,
    val onClickAction: () -> Unit
)
