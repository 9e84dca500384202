package com.norvivex.flex.features.history_list.repository.model

/**
 * Outcome of a history load: the data, a load still running (possibly with partial data), or an
 * error that keeps the last data known.
 */
sealed class ResultState<out T> {
    data class Success<out T>(val data: T) : ResultState<T>()

    data class Loading<out T>(val data: T?) : ResultState<T>()

    data class Error<out T>(val throwable: Throwable, val lastData: T?) : ResultState<T>()
}
