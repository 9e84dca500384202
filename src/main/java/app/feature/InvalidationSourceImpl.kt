/*
 * invalidate() pushes a new Object into invalidateEvents on every call, so no two events are
 * equal. observeEvents() returns that stream switched to the ui() scheduler, so subscribers handle
 * events there.
 */
package app.feature

import app.ui.base.SchedulerProvider
import lq.b_2
import io.reactivex.Observable

class InvalidationSourceImpl(private val schedulerProvider: SchedulerProvider) : InvalidationSource {
    private val invalidateEvents: b_2<Any> = b_2()

    override fun observeEvents(): Observable<Any> {
        return invalidateEvents.observeOn(schedulerProvider.ui())
    }

    override fun invalidate() {
        invalidateEvents.onNext(Object())
    }
}
