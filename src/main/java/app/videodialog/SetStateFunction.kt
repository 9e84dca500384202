/*
 * Wraps a view's setState as a one-argument function by delegating invoke to the bound method
 * reference.
 */
package app.videodialog

class SetStateFunction(
        private val receiver: TtVideoDialogView
) : Function1<TTVideoDialogContainer, Unit> by receiver::setState
