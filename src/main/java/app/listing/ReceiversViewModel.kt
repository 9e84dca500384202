/*
 * Builds the sorted receiver list for the selection screen from the typed search text and the
 * stored sort order. Search text is debounced for 400 ms on the computation scheduler, trimmed and
 * deduplicated, then combined with the latest distinct sort order; each new pair cancels the
 * previous load through switchMap, and results arrive on the main thread. A shared-preferences
 * listener pushes sort changes into sortTypeSubject, and onCleared removes that listener.
 */
package app.listing

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.chat4.ConfigUpdateUseCase
import app.connection2.AppProvider
import app.channel.PlaylistView
import app.contacts.ContactStore
import app.listing.model.MultiSelectItem
import app.log.AppLogger
import app.settings.AppPreferences
import app.ui.base.BaseViewModel
import app.ui.base.SchedulerProvider
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlin.NoWhenBranchMatchedException

class ReceiversViewModel(val settings: AppPreferences, val schedulerProvider: SchedulerProvider, currentUserConfigUpdate: ConfigUpdateUseCase) : BaseViewModel(), SharedPreferences.OnSharedPreferenceChangeListener
{
    // Both lookups run at construction; the !! throws if AppProvider.component is not set yet.
    val user = AppProvider.component!!.require(PlaylistView::class.java)

    val chatRepository = AppProvider.component!!.require(ContactStore::class.java)

    val sortedItems = MutableLiveData<List<MultiSelectItem>>()
    val items: LiveData<List<MultiSelectItem>> = sortedItems

    val isEmpty = MutableLiveData<Boolean>()
    val emptyState: LiveData<Boolean> = isEmpty

    val searchSubject = lq.a_2.c("")
    // The first sort order is read for the currently selected id; later changes come from
    // onSharedPreferenceChanged.
    val sortTypeSubject = lq.a_2.c(settings.getSortOrder(chatRepository.getSelected().id))
    val loading = MutableLiveData<Boolean>()

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?)
    {
        // Only the sort key of the currently selected id matters; every other preference change is
        // ignored.
        if (key == settings.getChannelListSortKey(chatRepository.getSelected().id))
        {
            AppLogger.verbose(PreferenceChangeLogMessage)
            sortTypeSubject.onNext(settings.getSortOrder(chatRepository.getSelected().id))
        }
    }

    override fun onCleared()
    {
        AppLogger.info(ClearedLogMessage)
        super.onCleared()
        // Undoes the registration made at the end of init.
        settings.getSharedPreferences(AppProvider.getAppContext()).unregisterOnSharedPreferenceChangeListener(this)
    }

    init
    {
        val sortObservable = sortTypeSubject.map(IsNotIndexAscPredicate)
        AppLogger.verbose(InitMessageLambda)
        // Trimming after the debounce makes text that differs only in outer spaces equal, so
        // distinctUntilChanged drops it and no reload happens.
        val querySubject = searchSubject.debounce(400L, TimeUnit.MILLISECONDS, schedulerProvider.computation()).map(TrimStringFunction).distinctUntilChanged()
        val sortSubject = sortTypeSubject.distinctUntilChanged()
        val combined = Observable.combineLatest(querySubject, sortSubject, SearchTextSortCombiner)
        val maplambda_ = LoadSearchResults(this)
        // With switchMap, a load still running when query or sort changes is dropped and its
        // result never reaches ItemsListUpdater.
        disposables.c(combined.switchMap(maplambda_).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
            .subscribe(ItemsListUpdater(this) as (Any?) -> Unit, ExceptionLogLambda))
        // A separate subscription, so an error ending the list pipeline does not end this one.
        disposables.c(sortObservable.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread()).subscribe(AllowMessageToggleLambda(this), ErrorReporter))
        settings.getSharedPreferences(AppProvider.getAppContext()).registerOnSharedPreferenceChangeListener(this)
        // No subscribeOn or observeOn here, so VisibilityLambda runs on whatever thread the config
        // observable emits on.
        disposables.c(currentUserConfigUpdate.observe(ConfigUpdateUseCase.ConfigKey("allow_msg")).subscribe(VisibilityLambda(this), SubscribeErrorHandler))
    }

    object ClearedLogMessage : () -> String
    {
        override fun invoke(): String = "onCleared"
    }

    object PreferenceChangeLogMessage : () -> String
    {
        override fun invoke(): String = "onSharedPreferenceChanged"
    }

    companion object
    {
        // The sort type's ordinal selects the comparator
        @JvmStatic
        @Suppress("UNCHECKED_CAST") // the sorted rows are channel or user rows, SelectionItems all
        fun sortItems(viewModel: ReceiversViewModel, list: List<MultiSelectItem>, sortType: AppPreferences.SortOrder): List<MultiSelectItem>
        {
            return when (sortType.ordinal)
            {
                // ItemComparator casts each element to SelectionItem, so the list must hold only
                // channel and user rows.
                0 -> list.sortedWith(ItemComparator())
                1 -> list.sortedWith(SortByIndexDescending() as Comparator<MultiSelectItem>)
                2 -> list.sortedWith(SortByNameAscending() as Comparator<MultiSelectItem>)
                3 -> list.sortedWith(SortByNameDescending() as Comparator<MultiSelectItem>)
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
