package app.chat4

import app.statusmessage.StatusMessageStore
import app.statusmessages.StatusMessageEntity
import app.ui.base.SchedulerProvider
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import usecase.ObservableUseCase

class ObserveStatusMessagesTest {
    private val now = object : SchedulerProvider {
        override fun mainThread() = Schedulers.trampoline()
        override fun computation2() = Schedulers.trampoline()
        override fun io2() = Schedulers.trampoline()
    }

    @Test
    fun composeAreaLearnsWhetherTheCatalogueIsEmptyOncePerChange() {
        val catalogue = BehaviorSubject.createDefault(emptyList<StatusMessageEntity>())
        val store = object : StatusMessageStore {
            override fun observeStatusMessages() = catalogue
            override fun get(id: Int) = catalogue.value!!.firstOrNull { it.id == id }
            override fun getStatusMessages() = catalogue.value!!
        }
        val emitted = ObserveStatusMessages(now, store).execute(ObservableUseCase.NoParams()).test()
        catalogue.onNext(listOf(StatusMessageEntity(1, 1u, "En route", 10u, null, "en route")))
        catalogue.onNext(listOf(StatusMessageEntity(1, 1u, "En route", 10u, null, "en route"), StatusMessageEntity(2, 2u, "On scene", 20u, "#FF0000", "on scene")))
        catalogue.onNext(emptyList())
        emitted.assertValues(true, false, true)
        assertEquals(0, emitted.errorCount())
    }
}
