package app.connection

import rxfunctions.Mapper

/** Wraps [function] as a [Mapper]; [index] tells apart the places that create it. */
class FunctionMapper(val function: (Any?) -> Any?, val index: Int) : Mapper<Any?, Any?> {
    /**
     * Null input and null output pass through to and from function unchanged.
     */
    override fun apply(t: Any?): Any? {
        return function(t)
    }
}
