/*
 * Accessibility command that, when performed, calls c() on the wrapped drag handle view and
 * returns its result; the view and arguments are ignored.
 */
package app.jaltevik.sync

import android.view.View
import androidx.core.view.accessibility.AccessibilityViewCommand
import com.google.android.material.bottomsheet.BottomSheetDragHandleView

internal class DragHandleAccessibilityCommand(private val _self: BottomSheetDragHandleView)
    : AccessibilityViewCommand {
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean
            = _self.c()
}
