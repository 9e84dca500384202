package app.viewutil

import android.view.View
import app.util.makeGone
import app.util.makeInvisible
import app.util.makeVisible

// The view helpers of app.util, under the names this package's callers import.

fun View.gone() = makeGone()

fun View.visible() = makeVisible()

fun View.invisible() = makeInvisible()
