package stream

/** A hot stream of events: what is pushed is handed to the current subscribers only. */
typealias EventStream<T> = lq.b_2<T>
