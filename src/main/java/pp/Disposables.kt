// The app's CompositeDisposable under its minified name.
package pp

typealias a_2 = app.disposables.CompositeDisposable
