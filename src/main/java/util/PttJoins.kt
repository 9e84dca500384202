package util

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.util.isVisible as appIsVisible
import app.util.observe as appObserve

// The device, view and live-data helpers of app.util, under the names this package's callers import.

fun matchesAnyModel(models: Array<String>) = app.util.matchesAnyModel(*models)

fun matchesAnyModelPrefix(values: Array<String>) = app.util.matchesAnyModelPrefix(*values)

fun View.isVisible() = appIsVisible()

fun <T> LifecycleOwner.observe(data: LiveData<T>, block: (T) -> Unit) = appObserve(data, block)
