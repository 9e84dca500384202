package async

import android.content.Intent
import app.system.intentAsString

/** The intent with its action, data and extras, as the logs print it. */
fun Intent.toLogString(): String = intentAsString(this)
