package fonts

import android.graphics.Typeface

/** The app's third typeface (set at start), as the update prompt reads it. */
val tertiaryTypeface: Typeface? get() = AppFonts.tertiaryTypeface
