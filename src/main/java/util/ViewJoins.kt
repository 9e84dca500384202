package util

import android.view.View
import app.util.isGone as appIsGone
import app.util.makeGone as appMakeGone
import app.util.makeInvisible as appMakeInvisible
import app.util.makeVisible as appMakeVisible

// The view and device helpers of app.util, under the names this package's callers import.

fun View.makeGone() = appMakeGone()

fun View.makeVisible() = appMakeVisible()

fun View.makeInvisible() = appMakeInvisible()

fun View.isGone() = appIsGone()

fun View.setSelectableBackground() = app.util.setSelectableBackground(this)

fun isModel(model: String) = app.util.isModel(model)

/** Calls back once, at the view's next layout, with its height and then its width. */
fun observeSize(view: View, callback: (height: Int, width: Int) -> Unit) =
    app.util.observeSize(view) { width, height -> callback(height, width) }

@JvmName("observeOwnSize")
fun View.observeSize(callback: (height: Int, width: Int) -> Unit) = observeSize(this, callback)
