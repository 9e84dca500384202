package app.core

/** A presenter that is handed each view it serves as the view comes up. */
interface Presenter {
    fun emitView(view: Any)
}
