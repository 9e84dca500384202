package app.result

/**
 * Both type parameters are covariant, so Failure<Nothing, E> can be assigned to any Result2<T, E>.
 */
sealed class Result2<out DATA, out ERROR : ResultError> {
    data class Success<out DATA, out ERROR : ResultError>(val data: DATA) : Result2<DATA, ERROR>()
    data class Failure<out DATA, out ERROR : ResultError>(val error: ERROR) : Result2<DATA, ERROR>()

    /**
     * Also returns null for a Success holding null, so null alone cannot tell Success from
     * Failure.
     */
    fun dataOrNull(): DATA? {
        return if (this is Success) {
            data
        } else {
            null
        }
    }
}
