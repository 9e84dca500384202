package app.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** LiveData observation in the call form of owner, data and block. */
object LiveDataExt {
    fun <T> observe(owner: LifecycleOwner, data: LiveData<T>, block: (T) -> Unit) = data.observe(owner, Observer { block(it) })
}

/** [LiveDataExt.observe] in the top-level form the receiver selection screen calls. */
fun <T> observeLiveData(owner: LifecycleOwner, data: LiveData<T>, block: (T?) -> Unit) =
    data.observe(owner, Observer { block(it) })
