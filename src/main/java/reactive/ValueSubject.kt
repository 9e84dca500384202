package reactive

/** A subject that keeps its latest value, under the name the PTV call presenter imports. */
typealias ValueSubject<T> = subjects.ValueSubject<T>
