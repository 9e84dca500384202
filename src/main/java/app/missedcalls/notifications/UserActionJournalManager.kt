/*
 * Sends user action journal commands to the server and hands unread entries to a listener. Every
 * server call starts from uajRequests, which maps each user emitted by the gateway to that user's
 * request object. It then switchMaps into the call, so a new user emission cancels the request
 * still in flight, and the work is subscribed on the io scheduler. Fire-and-forget calls go into
 * one shared disposables container, and their results are only logged. On Kirisun devices,
 * construction also watches the notifier's unread count to switch the missed-call state, and stop
 * tears everything down.
 */
package app.missedcalls.notifications

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.norvivex.connectiongateway.retrofit.callreq.dto.MeaninglessStatusResponse
import com.norvivex.connectiongateway.retrofit.uaj.dto.UserActionJournalFilters
import com.norvivex.connectiongateway.retrofit.uaj.dto.UserActionJournalItem
import com.norvivex.connectiongateway.retrofit.uaj.dto.UserActionJournalResponse
import com.norvivex.connectiongateway.retrofit.uaj.dto.UserActionJournalsResponse
import app.contacts.ContactStore
import app.core.BaseFeature
import app.emergency9.EmergencyApi
import io.reactivex.Observable
import app.disposables.CompositeDisposable
import app.rx.ext.plusAssign
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject
import kirisun.KirisunDevice
import kirisun.KirisunStateMessage
import kirisun.MissedCallState
import kirisun.MissedCallStateHost
import kirisun.MissedCallTracker
import logging.debug
import logging.verbose
import uaj.UajRequests
import app.model.User2
import app.log.SilentCrashHandler
import java.util.HashMap

/**
 * Служба ведения Журнала событий. Отправка команд и хранение полученных данных
 */
class UserActionJournalManager(
	val gatewayHelper: EmergencyApi,
	val userManager: ContactStore,
	val listener: UserActionListener,
	stateHost: MissedCallStateHost
) : BaseFeature(),
	JournalFilterService {
	
	val entriesCache = HashMap<String, Subject<List<UserActionJournalItem>>>()
	/**
	 * Holds every subscription this class makes; stop disposes it, cancelling pending journal
	 * requests and the unread-count watcher.
	 */
	val disposables = CompositeDisposable()
	var missedCallTracker = MissedCallTracker(stateHost)
	
	init {
		verbose { "kirisunLedSubscriber" }
		// The watcher is set up only if the device flag is on when the object is built. It
		// requires the listener to be a MissedCallNotifier, or the cast throws.
		if (KirisunDevice.enabled) {
			// Подписка на изменения количества непрочитанных событий
			disposables += (listener as MissedCallNotifier).notifIdsToJournalIds.asObservable()
				.map { it > 0 }
				.subscribe({ haveMissedCalls: Boolean ->
					verbose { "kirisunLedSubscriber haveMissedCalls=$haveMissedCalls" }
					// Because the count is mapped to a boolean, a change from 3 to 5 still emits
					// true. The active flag makes only the first true after a false trigger a
					// transition.
					missedCallTracker.run {
						if (haveMissedCalls) {
							// A transition happens only when the host is not already in the
							// tracker's state. This avoids a redundant transition if the host got
							// there some other way.
							if (!active && state != host.currentState) {
								host.transition(state)
								active = true
							}
						} else {
							// Returning to DefaultState happens only while the host is still in
							// the tracker's state, so a state set since then by someone else is
							// left alone.
							if (active && state == host.currentState) {
								verbose(KirisunStateMessage)
								host.transition(MissedCallState.DefaultState)
								active = false
							}
						}
					}
				}, { SilentCrashHandler(it) })
		}
	}
	
	/**
	 * Отмечает на сервере записи журнала событий как прочитанные (по фильтрам, без фильтров - все)
	 */
	override fun markAsReadEntries(
		filters: List<UserActionJournalFilters>?
	): Observable<MeaninglessStatusResponse> {
		// A null filter list is passed through as a null argument, which marks all entries. A
		// non-null list is sent as a JSON array string.
		return uajRequests
			.switchMap { it.fetchJournalStatus(filters?.let { list -> toJsonFilters(list) }) }
			.subscribeOn(Schedulers.io())
	}
	
	/**
	 * Запрос на загрузку записи событий мобильного приложения от...до за период (фильтры - типы событий)
	 */
	fun getEntries(
		filters: List<UserActionJournalFilters>,
		from: Int?,
		to: Int?
	): Observable<UserActionJournalsResponse> {
		// from and to are passed unchanged and may be null.
		return uajRequests
			.switchMap { it.getEntries(toJsonFilters(filters), from, to) }
			.subscribeOn(Schedulers.io())
	}
	
	/**
	 * Создание записи событий мобильного приложения
	 */
	fun submitItem(request: UserActionJournalItem): Observable<UserActionJournalResponse> {
		return uajRequests
			.switchMap { it.submitItem(request) }
			.subscribeOn(Schedulers.io())
	}
	
	/**
	 * Отмечает все записи журнала событий как прочитанные
	 */
	fun markAllAsRead() {
		// Локально помечаемые как прочитанные
		listener.onCleared()
		
		// На сервере
		disposables.add(markAsReadEntries(null).subscribe({
			                                                 // The local clear above has already happened and is
			                                                 // not undone if this server call fails; both
			                                                 // outcomes are only logged.
			                                                 debug { "MarkAsReadEntries Response: ${it.message}, succ: ${it.success}" }
		                                                 }, {
			                                                 debug {
				                                                 "MarkAsReadEntries failed Response: ${it.message}"
			                                                 }
		                                                 }))
	}
	
	/**
	 * Отмечает прочитанной запись журнала событий
	 */
	fun markAsRead(id: Int) {
		// Only the server state changes here; nothing local is updated for this id.
		disposables.add(uajRequests
			.switchMap { it.getEntryStateChange(id, isRead = true) }
			.subscribeOn(Schedulers.io())
			.subscribe({ response ->
				           debug { "markAsRead($id) Response: ${response.message}, succ: ${response.success}" }
			           }, {
				           debug { "markAsRead($id) failed Response: ${it.message}" }
			           }))
	}
	
	/**
	 * The cache and listener are cleared before the subscriptions are disposed.
	 */
	override fun stop() {
		entriesCache.clear()
		listener.onCleared()
		disposables.dispose()
		super.stop()
	}
	
	/**
	 * Each access builds a fresh chain from observeUser, so nothing is shared between calls.
	 */
	val uajRequests: Observable<UajRequests>
		get() = gatewayHelper.observeUser().map { it.uajRequests }
	
	/**
	 * Creates a new Gson instance per call and serialises the whole list as one JSON array.
	 */
	fun toJsonFilters(filters: List<UserActionJournalFilters>): String {
		return GsonBuilder().create().toJson(filters)
	}
	
	/**
	 * Удаляет запись журнала событий
	 */
	fun deleteEntry(id: Int) {
		// Only the server is asked to delete; the outcome is logged and no local state changes.
		disposables.add(uajRequests
			.switchMap { it.deleteEntry(id) }
			.subscribeOn(Schedulers.io())
			.subscribe({ response: MeaninglessStatusResponse ->
				           debug { "deleteEntry($id) Response: ${response.message}, succ: ${response.success}" }
			           }, {
				           debug { "deleteEntry($id) failed Response: ${it.message}" }
			           }))
	}
	
	/**
	 * Метаданные записи: от кого и кому адресован запрос
	 */
	data class RequestRange(
		@SerializedName("request_from")
		var requestFrom: Int? = null,
		@SerializedName("request_to")
		var requestTo: Int? = null,
	) {
		/**
		 * Default Gson omits null fields, so RequestRange(null, 7) becomes {"request_to":7}.
		 */
		override fun toString(): String {
			return GsonBuilder().create().toJson(this)
		}
	}
	
	/**
	 * Регистрирует в журнале событий отклонение эмбиента
	 */
	override fun registerRejectAmbient(rejection: AmbientRejection, from: User2?, to: User2) {
		debug {
			"registerRejectAmbient: ${rejection.eventName}" +
					(if (from != null) {
						" from: ${from.id}"
					} else "") +
					", to: ${to.id}"
		}
		// Both ids go into meta, while fromUser takes the target id and toUser is 0. With from 3
		// and to 7, the call sends fromUser 7, toUser 0 and meta
		// {"request_from":3,"request_to":7}. autoRead is true.
		disposables.add(submitItem(
			UserActionJournalItem(
				itemType = rejection.eventName,
				fromUser = to.id,
				toUser = 0,
				meta = RequestRange(from?.id, to.id).toString(),
				autoRead = true
			)
		).subscribe(
			{ response ->
				debug { "registerRejectAmbient Response: ${response.message}, success: ${response.success}" }
			}, {
				debug { "registerRejectAmbient Ex: ${it.message}" }
			}
		))
	}
	
	/**
	 * Выполняет отправку Типа события, кто отправил, кому отправил
	 */
	fun registerUserAction(type: ActionType, from: User2, to: User2) {
		debug {
			"registerUserAction: ${type.value}" +
					" from: ${from.id}" +
					", to: ${to.id}"
		}
		// Unlike ambient rejections, meta is null and autoRead is false; the response and error go
		// to shared logger objects.
		disposables.add(submitItem(
			UserActionJournalItem(
				itemType = type.value,
				fromUser = from.id,
				toUser = to.id,
				meta = null,
				autoRead = false
			)
		)
			.subscribe(UserActionResponseLogger, UserActionErrorLogger))
	}
	
	/**
	 * Загружает с сервера непрочитанные записи, адресованные текущему пользователю
	 */
	fun loadNotReadEntries() {
		// The filter targets only the currently selected contact, with its id passed as a string.
		val toUserIds = listOf(userManager.getSelected().id.toString())
		val filters = listOf(UserActionJournalFilters.ToUser("to_user", toUserIds))
		disposables.add(uajRequests
			.switchMap {
				it.getNotReadEntries(toJsonFilters(filters))
			}
			.subscribeOn(Schedulers.io())
			.subscribe({ response: UserActionJournalsResponse ->
				val entries = response.items
				
				debug { "notReadEntries toCurrentUser: ${entries?.size} : $entries" }
				
				// The items list may be null and is passed to the listener as is.
				listener.onLoaded(entries)
			}, {
				   // On failure the listener is not called; the error is only printed.
				   it.printStackTrace()
			   }))
	}

	companion object {
		const val DEFAULT_VALUE = 0
	}
}
