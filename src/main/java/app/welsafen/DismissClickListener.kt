package app.welsafen

import android.view.View
import com.norvivex.flex.features.guard_tour.ConfirmWelsaFenActionDialog

/** The cancel button of [ConfirmWelsaFenActionDialog]: closes it without acting. */
class DismissClickListener(private val dialog: ConfirmWelsaFenActionDialog) : View.OnClickListener {
    override fun onClick(v: View?) = dialog.closeDialog()
}
