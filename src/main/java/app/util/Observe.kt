package app.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Observes live data for as long as this owner lives; a null value is not handed to the block. */
fun <T> LifecycleOwner.observe(data: LiveData<T>, block: (T) -> Unit) = data.observe(this, Observer { if (it != null) block(it) })

fun <T> LifecycleOwner.observe(data: LiveData<T>, observer: Observer<in T>) = data.observe(this, observer)

/** The same with the owner passed first, as the FDX call screen calls it. */
@JvmName("observeWithOwner")
fun <T> observe(owner: LifecycleOwner, data: LiveData<T>, block: (T) -> Unit) = data.observe(owner, Observer { block(it) })
