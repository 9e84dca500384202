/*
 * Pushes each received string into the given subject through onNext.
 */
package communicate

import rx.Subject

private class MessageAdapter(
    private val receiver: Subject<String>,
) : (String) -> Unit {
    override fun invoke(value: String) = receiver.onNext(value)
}
