/*
 * Wraps one function so it serves as both a Condition and a Consumer, with _kind selecting a
 * branch. test returns the function's result cast to Boolean for every kind. accept calls the
 * function directly for most kinds; kind 18 passes the function and the argument to
 * PtvCallManager.forwardToCallback.
 */
package unnamed

import callbacks.Condition
import io.reactivex.functions.Consumer
import com.norvivex.flex.features.ptv_call.domain.sip.PtvCallManager

/**
 * Wraps one function as both a Condition and a Consumer. test requires the callback to return a
 * non-null Boolean.
 */
class WaveFunctionDispatcher<T>(
    callback: (T) -> Any?,
    @JvmField val _kind: Int
) : Condition<T>, Consumer<T> {
    /**
     * Erasing T through an unchecked cast lets the same function object be called with Any? and
     * passed to PtvCallManager.
     */
    @Suppress("UNCHECKED_CAST") @JvmField val callback = callback as (Any?) -> Any?
  override fun test(p0: T & Any): Boolean {
    when (_kind) {
    11 -> {
    return callback(p0) as Boolean
}

else -> {
    return callback(p0) as Boolean
}

}

  }

  override fun accept(p0: T) {
    when (_kind) {
    0 -> {
    callback(p0)
}

1 -> {
    callback(p0)
}

2 -> {
    callback(p0)
}

3 -> {
    callback(p0)
}

4 -> {
    callback(p0)
}

5 -> {
    callback(p0)
}

6 -> {
    callback(p0)
}

7 -> {
    callback(p0)
}

8 -> {
    callback(p0)
}

9 -> {
    callback(p0)
}

10 -> {
    callback(p0)
}

12 -> {
    callback(p0)
}

13 -> {
    callback(p0)
}

14 -> {
    callback(p0)
}

16 -> {
    callback(p0)
}

17 -> {
    callback(p0)
}

18 -> {
    // Kind 18 is the only one that routes through PtvCallManager instead of calling the function
    // here.
    PtvCallManager.forwardToCallback(callback, p0)
}

19 -> {
    callback(p0)
}

20 -> {
    callback(p0)
}

21 -> {
    callback(p0)
}

22 -> {
    callback(p0)
}

23 -> {
    callback(p0)
}

24 -> {
    callback(p0)
}

25 -> {
    callback(p0)
}

26 -> {
    callback(p0)
}

else -> {
    callback(p0)
}

}

  }
}
