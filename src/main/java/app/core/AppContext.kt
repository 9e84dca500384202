package app.core

import android.content.Context
import app.connection2.AppProvider

/** The application's context, as the button handlers read it. */
val applicationContext: Context get() = AppProvider.getAppContext()
