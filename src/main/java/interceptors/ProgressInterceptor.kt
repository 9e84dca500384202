package interceptors

/** Reports a response's download progress (ResponseBodyInterceptor). */
internal typealias ProgressInterceptor = network.interceptors.ResponseBodyInterceptor
