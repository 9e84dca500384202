package app.hardware

import app.input.HardwareEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The USB accessory's decoded button events, for whoever observes the hardware keys. */
class HardwareEventSource {

    fun events(): Observable<HardwareEvent> = relay

    companion object {
        private val relay = PublishSubject.create<HardwareEvent>()

        /** The accessory handler hands each decoded event here. */
        @JvmStatic
        fun post(event: HardwareEvent) = relay.onNext(event)
    }
}
