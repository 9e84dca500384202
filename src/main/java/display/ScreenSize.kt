package display

import android.content.Context
import app.core.IntentDumper

/** True on a display narrower than 180 dp (the call screen then drops its icon background). */
fun isNarrowScreen(context: Context): Boolean = IntentDumper.isNarrowScreen(context)
