package util

import android.view.View

// The view visibility helpers in the call form the PTVM call screen uses (the view as argument).

fun makeVisible(view: View) = view.makeVisible()

fun makeGone(view: View) = view.makeGone()

fun makeInvisible(view: View) = view.makeInvisible()
