// Local names for RxJava 2 types in package rx (RxJava 1's own rx.* classes stay as they are).
package rx

typealias ObservableSource<T> = io.reactivex.ObservableSource<T>
typealias Subject<T> = lq.b_2<T>  // its files create a plain Subject with a constructor call: a PublishSubject

/** Adds the disposable to the app's composite; a null one is ignored. */
fun app.disposables.CompositeDisposable.addDisposable(disposable: io.reactivex.disposables.Disposable?) {
    if (disposable != null) add(disposable)
}
