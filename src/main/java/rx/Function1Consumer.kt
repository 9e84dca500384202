package rx

import io.reactivex.functions.Consumer

/** A typed one-argument function as RxJava's Consumer (the task list's update result); [kind] tells call sites apart. */
class Function1Consumer<T : Any>(private val action: (T) -> Unit, private val kind: Int) : Consumer<T> {
    override fun accept(t: T) = action(t)
}
