package rx

/** A Kotlin function as RxJava's Function (the task list's loaders), under the name the task list imports. */
typealias FunctionAdapter<T, R> = beacon2.MapSettings<T, R>
