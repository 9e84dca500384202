package app.events

/** An error lambda as RxJava 2's error consumer; the kind only tells the call sites apart. */
class ThumbnailErrorConsumer(private val handler: (Throwable) -> Unit, private val kind: Int) : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(error: Throwable) = handler(error)
}
