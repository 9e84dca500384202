package mappers

/** A function handed to a stream as a mapping step, under the name the gateway's call-request source uses. */
typealias FunctionMapper<T> = FunctionAdapter<T>
