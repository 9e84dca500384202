package app.core

import android.util.DisplayMetrics

/** [IntentDumper.dpToPx] in the extension form its callers use. */
fun DisplayMetrics.dpToPx(dp: Int): Int = IntentDumper.dpToPx(this, dp)
