package functions

/** An RxJava mapping step over untyped values, under the name the call-request repository's mapping function implements. */
typealias Mapper = io.reactivex.functions.Function<Any, Any?>
