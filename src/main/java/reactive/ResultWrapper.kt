package reactive

/** A stream event (an item, an error or the completion) as a result: RxJava's Notification. */
typealias ResultWrapper<T> = io.reactivex.Notification<T>
