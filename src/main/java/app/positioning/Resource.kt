/*
 * Pairs a success flag with data or an error; the one-argument constructor means success.
 */
package app.positioning

class Resource<T>(val isSuccess: Boolean, val data: T? = null, val error: PositioningException? = null) {
    val isError = !isSuccess

    constructor(data: T) : this(true, data, null)
}
