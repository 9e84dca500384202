/*
 * Builds the user menu entry that adds a contact to, or removes one from, the contact book, and
 * exposes the current book to holders. onMenuAttached loads a UserBookIndex from the database and
 * subscribes once to the user-list feature. That feature's loading state is pushed into
 * inContactBook. getItems checks the index to pick which entry to offer. clear2 ends the
 * subscription and drops the index, so getItems then offers only the add entry until the next
 * attach.
 */
package app.contacts2

import android.content.Context
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemFactory
import app.feature.StateToFeatureMapperThird
import app.feature.ToggledStateFilter
import app.feature.ViewFactory
import app.disposables.CompositeDisposable
import app.features2.FeatureManager
import app.log.SilentCrashHandler
import app.model.User2
import app.profile.status.UserBookIndex
import app.rx.ext.plusAssign
import com.google.android.datatransport.runtime.scheduling.jobscheduling.ActionModeCallback
import com.google.android.datatransport.runtime.scheduling.jobscheduling.ResumeObserver
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R
import feature.users.UserListFeature
import subjects.BehaviorSubject
import subjects.Subject
import protocol.AppComponents
import app.connection2.MessageSink
import store.DatabaseProvider

class ContactBookMenu : MenuHost, app.contactbook.ContactBookHolder {

    // region Subjects
    val stopSignal = Subject<Any>()
    /**
     * Null until onMenuAttached and again after clear2. Both getItems and contactBookMenu treat
     * null as an empty book.
     */
    var contactState : UserBookIndex? = null
    /**
     * Each read wraps the current index in a new Book object that exposes its entriesByUserId. The
     * read yields null while contactState is null.
     */
    override val contactBookMenu get() = contactState?.let { index -> object : app.contactbook.ContactBookHolder.Book { override val entries = index.entriesByUserId } }
    /**
     * Seeded with false, so getItems can read a value before the feature stream has emitted.
     */
    private val inContactBook = BehaviorSubject.createDefault(false)
    // endregion

    // region Properties
    override fun getMenuEntry(): MenuEntry? = null
    /**
     * Holds the feature subscription made in onMenuAttached so that clear2 can dispose it.
     */
    private val disposables = CompositeDisposable()
    // endregion

    // region Lifecycle
    override fun onMenuAttached(ctx: Context){

        // Each attach builds a fresh index and replaces any earlier one.
        contactState = UserBookIndex(AppComponents[DatabaseProvider::class.java])

        // Never emits, so the feature stream is limited only by take(1)
        val untilSignal = Subject<Any>()

        // Takes the first UserListFeature state that passes ToggledStateFilter and maps it. It
        // then follows that feature's loadingState, forwarding each value into inContactBook.
        // Errors go to SilentCrashHandler instead of the subscriber's default error path.
        disposables +=
            AppComponents[FeatureManager::class.java]!!
                .getFeatureStream(UserListFeature::class.java)
                .takeUntil(untilSignal)
                .filter(ToggledStateFilter)
                .take(1)
                .map(StateToFeatureMapperThird)
                .switchMap { (it as UserListFeature).loadingState }
                .subscribe(inContactBook::onNext) { SilentCrashHandler(it) }
    }

    /**
     * Clearing first stops further inContactBook updates before the index is dropped.
     */
    override fun clear2() {
        disposables.clear()
        contactState = null
    }

    // endregion

    // region MenuHost
    override fun canShow(context: Context) = true

    override fun getItemList(): Collection<Event>? = null

    /**
     * Returns exactly one entry for a User2 and none for any other item.
     */
    override fun getItems(item: Any?): List<MenuEntry> {
        if(item !is User2) return emptyList()

        // True only when an index exists and holds an entry for this userId. A missing index
        // counts as not in the book.
        val inBook = contactState?.entriesByUserId?.get(item.userId) != null

        return if(inBook){
            // The remove entry takes the latest inContactBook value as its fourth argument and is
            // bound to a ResumeObserver built with 3.
            listOf(MenuItemFactory.createWithAction(
                R.string.remove_from_contact_book,
                R.drawable.ic_remove_contact,
                8,
                inContactBook.value!!,
                ContactBookMenu::class.java,
                ResumeObserver(this, item, 3))
            )
        }
        else{
            // The add entry always passes false for that argument and uses an ActionModeCallback
            // built with 2.
            listOf(MenuItemFactory.createWithAction(
                R.string.add_to_contact_book,
                R.drawable.ic_add_contact,
                8,
                false,
                ContactBookMenu::class.java,
                ActionModeCallback(this, item, 2))
            )
        }
    }

    override fun <T> createChips(selection: T): List<ViewFactory<T>>? = null

    override fun getStore(): MessageSink? = null
    // endregion
}
