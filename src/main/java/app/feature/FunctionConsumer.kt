/*
 * Lets a Kotlin lambda stand where RxJava expects a Consumer, as whenEnabled does for its feature
 * callback. accept passes each emitted value to the stored function and discards what the function
 * returns.
 */
package app.feature

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an Rx consumer; every kind forwards the value unchanged.
class FunctionConsumer<T>(function: (T) -> Any?, val kind: Int) : Consumer<T> {
    /**
     * Casting to (Any?) -> Any? erases T, so accept can pass t straight through; the cast is
     * unchecked, so a type mismatch shows up only when the function runs.
     */
    @Suppress("UNCHECKED_CAST") val function = function as (Any?) -> Any?
    override fun accept(t: T) {
        // Branches 0 through 22 and else all make the same call, so any Int behaves alike: kind 0
        // from whenEnabled and kind 99 both just call function(t).
        when (kind) {
            0 -> {
                val function = function
                function(t)
            }
            1 -> {
                val function = function
                function(t)
            }
            2 -> {
                val function = function
                function(t)
            }
            3 -> {
                val function = function
                function(t)
            }
            4 -> {
                val function = function
                function(t)
            }
            5 -> {
                val function = function
                function(t)
            }
            6 -> {
                val function = function
                function(t)
            }
            7 -> {
                val function = function
                function(t)
            }
            8 -> {
                val function = function
                function(t)
            }
            9 -> {
                val function = function
                function(t)
            }
            10 -> {
                val function = function
                function(t)
            }
            11 -> {
                val function = function
                function(t)
            }
            12 -> {
                val function = function
                function(t)
            }
            13 -> {
                val function = function
                function(t)
            }
            14 -> {
                val function = function
                function(t)
            }
            15 -> {
                val function = function
                function(t)
            }
            16 -> {
                val function = function
                function(t)
            }
            17 -> {
                val function = function
                function(t)
            }
            18 -> {
                val function = function
                function(t)
            }
            19 -> {
                val function = function
                function(t)
            }
            20 -> {
                val function = function
                function(t)
            }
            21 -> {
                val function = function
                function(t)
            }
            22 -> {
                val function = function
                function(t)
            }
            else -> {
                val function = function
                function(t)
            }
        }
    }
}
