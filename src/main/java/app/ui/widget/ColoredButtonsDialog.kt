/*
 * Shows an AlertDialog whose negative, positive and neutral buttons all use the green_3 color.
 */
package app.ui.widget

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import androidx.core.content.res.ResourcesCompat
import com.norvivex.flex.ctech.R

open class ColoredButtonsDialog(context: Context) : AlertDialog(context) {
	override fun show() {
		// The buttons exist only after super.show(), so coloring must follow it. Buttons never set
		// come back null and are skipped.
		super.show()
		val buttonTextColor = ResourcesCompat.getColor(context.resources, R.color.green_3, null)
		getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(buttonTextColor)
		getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(buttonTextColor)
		getButton(DialogInterface.BUTTON_NEUTRAL)?.setTextColor(buttonTextColor)
	}
}
