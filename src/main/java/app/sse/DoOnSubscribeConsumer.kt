package app.sse

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/** Hands the subscription to the action it holds (kind 2: the provisioning file loader's file clean-up). */
class DoOnSubscribeConsumer(private val action: (Disposable) -> Unit, private val kind: Int) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        if (kind == 2) action(disposable)
    }
}
