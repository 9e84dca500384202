package toolbar

import android.view.View

/** The warning line under the toolbar: its text view and the frame around it. */
class WarningView(val text: View, val frame: View)
