package app.viewutil

import android.view.View
import app.util.makeGone

// The view helpers of app.util, under the names this package's callers import.

fun View.gone() = makeGone()
