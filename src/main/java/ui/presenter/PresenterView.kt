/*
 * Lifecycle contract between a presenter and its view of type T.
 */
package ui.presenter

interface PresenterView<in T> {

    fun attach(view: T)

    fun detach()

    fun start()

    fun destroy()
}
