package app.lanroria

import android.content.Intent
import app.core.IntentDumper

/** The intent's action, data and extras as one line for the log. */
internal fun Intent?.describe(): String = IntentDumper.describe(this)
