package subject

/** A plain subject created with a constructor call (a PublishSubject), as subjects.Subject. */
typealias Subject<T> = lq.b_2<T>
