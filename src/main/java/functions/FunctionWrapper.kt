package functions

/** A Kotlin function as RxJava's Function (the task list's update step), under the name the task list imports. */
typealias FunctionWrapper<T, R> = beacon2.MapSettings<T, R>
