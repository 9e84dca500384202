package streams

/** A source of a stream of items, as the mapping functions cast their results to it. */
typealias StreamSource<T> = io.reactivex.ObservableSource<T>
