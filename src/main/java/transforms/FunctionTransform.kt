package transforms

/** A function handed to a stream as a mapping step, under the name the gateway's call-request source uses. */
typealias FunctionTransform<T> = mappers.FunctionAdapter<T>
