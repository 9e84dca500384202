package beacon.placement

import androidx.lifecycle.Observer

/** Hands each value of a LiveData to a plain function. */
class LiveDataObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) = function(value)
}
