/*
 * Supplies the fixed text "onCreate" for lazy verbose log calls.
 */
package com.norvivex.flex.features.communication_preset_shortcut.presentation.shortcut_creator

object TraceNameLambda : () -> String {
    override fun invoke() = "onCreate"
}
