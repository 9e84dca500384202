package extension

typealias Resource<T> = app.util.Resource<T>
