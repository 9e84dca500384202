package app.result

/**
 * Result2 is sealed with two subclasses, so exactly one of isFailure and isSuccess is true.
 */
val <DATA, ERROR : ResultError> Result2<DATA, ERROR>.isFailure: Boolean
    get() = this is Result2.Failure<DATA, ERROR>

val <DATA, ERROR : ResultError> Result2<DATA, ERROR>.isSuccess: Boolean
    get() = this is Result2.Success<DATA, ERROR>
