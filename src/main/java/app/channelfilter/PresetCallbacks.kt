package app.channelfilter

import app.log.SilentCrashHandler
import io.reactivex.subjects.Subject

/** Hands the proposed preset title to the screen's subject. */
class SubjectForwarder(private val subject: Subject<String>) : (Any) -> Unit {
    override fun invoke(title: Any) = subject.onNext(title as String)
}

/** A failed title proposal is only recorded. */
object PresetErrorConsumer : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        SilentCrashHandler(error)
    }
}
