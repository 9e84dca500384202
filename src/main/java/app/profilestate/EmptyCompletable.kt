package app.profilestate

import io.reactivex.ObservableSource

// Never emits, completes or fails
val EmptyCompletable = ObservableSource<Nothing> { }
