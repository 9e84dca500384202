/*
 * Adapts a function typed Any? to Any? to both Condition and Consumer, with _kind choosing a
 * branch. Every test branch casts the function's result to Boolean, and every accept branch calls
 * the function and ignores its result, so _kind does not change what either method does.
 */
package unnamed

import callbacks.Condition
import io.reactivex.functions.Consumer

/**
 * Wraps one function as both a Condition and a Consumer.
 */
class LocationFunctionDispatcher(
    @JvmField val callback: Function1<Any?, Any?>,
    @JvmField val _kind: Int
) : Condition<Any?>, Consumer<Any?> {
  /**
   * The parameter is declared non-null, so test cannot receive null even though the class is typed
   * on Any?.
   */
  override fun test(p0: Any): Boolean {
    when (_kind) {
    3 -> {
    return callback(p0) as Boolean
}

9 -> {
    return callback(p0) as Boolean
}

10 -> {
    return callback(p0) as Boolean
}

15 -> {
    return callback(p0) as Boolean
}

else -> {
    return callback(p0) as Boolean
}

}

  }

  /**
   * Unlike test, accept can take null and passes it to the function unchanged.
   */
  override fun accept(p0: Any?) {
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

11 -> {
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
    callback(p0)
}

19 -> {
    callback(p0)
}

21 -> {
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

27 -> {
    callback(p0)
}

28 -> {
    callback(p0)
}

else -> {
    callback(p0)
}

}

  }
}
