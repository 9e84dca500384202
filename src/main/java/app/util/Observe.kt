package app.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Observes live data for as long as this owner lives. */
fun <T> LifecycleOwner.observe(data: LiveData<T>, block: (T) -> Unit) = data.observe(this, Observer { block(it) })

fun <T> LifecycleOwner.observe(data: LiveData<T>, observer: Observer<in T>) = data.observe(this, observer)

/** The same with the owner passed first, as the FDX call screen calls it. */
@JvmName("observeWithOwner")
fun <T> observe(owner: LifecycleOwner, data: LiveData<T>, block: (T) -> Unit) = data.observe(owner, Observer { block(it) })
