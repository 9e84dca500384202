package app.util

import io.reactivex.rxjava3.subjects.Subject

/** Where a loading resource stands. */
enum class ResourceStatus { LoadingStatus, SuccessStatus, ErrorStatus }

/** A value that is loading (with progress in percent), loaded (data) or failed (error). */
class Resource<T>(val status: ResourceStatus, val progress: Int = 0, val data: T? = null, val error: String? = null)

fun <T> Subject<Resource<T>>.setLoading() = onNext(Resource(ResourceStatus.LoadingStatus))

fun <T> Subject<Resource<T>>.setSuccess(data: T) = onNext(Resource(ResourceStatus.SuccessStatus, 100, data))

fun <T> Subject<Resource<T>>.setError(message: String?) = onNext(Resource(ResourceStatus.ErrorStatus, 0, null, message ?: ""))
