/*
 * View model for the incoming-emergency screen. Its constructor subscribes to three streams: event
 * lists, finish flags and open callbacks. All three subscriptions go into disposables, so they end
 * when the view model is cleared. selectEvent records the chosen event and switches playback. It
 * also sends UserState messages that turn listening on for the chosen event's urgent channel and
 * off for the others. onCleared stops audio and tells the open callback the screen closed. When
 * openJournalOnClear is set, it also launches the journal feature for eventDataId.
 */
package emergency2

import android.os.Bundle
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import app.contacts.ContactStore
import app.emergency.journal.EmergencyJournalFeature
import app.connection2.MessageType
import app.log.AppLogger
import app.sound.AudioControl
import app.ui.base.BaseViewModel
import com.norvivex.flex.NorvivexProto
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import com.norvivex.flex.service.IMediaConnection
import connection2.ConnectionManager
import io.reactivex.Observable
import op.MainScheduler
import x7.CallStatusRepository
import androidx.lifecycle.LiveData

class EmergencyViewModel(
  incomingEvents: Observable<List<EmergencyEventData>>,
  incomingFinishes: Observable<Boolean>,
  incomingOpens: Observable<((Boolean) -> Unit)>,
  val userManager: ContactStore,
  private val audioManager: AudioControl,
  private val connectionManager: ConnectionManager,
  val featureLauncher: CallStatusRepository,
  val eventDataId: Long,
  private val openJournalOnClear: Boolean
) : BaseViewModel() {

  /**
   * Starts as an empty list, so readers never see null before the first emission.
   */
  val eventsLiveData = MutableLiveData<List<IncomingEmergencyData>>(emptyList())
  /**
   * Relies on distinctUntilChanged returning a MediatorLiveData at runtime. The cast throws
   * ClassCastException otherwise.
   */
  val eventsMediator = eventsLiveData.distinctUntilChanged() as MediatorLiveData<List<IncomingEmergencyData>>

  val selectedEventLive = MutableLiveData<IncomingEmergencyData>()
  val selectedEventData: LiveData<IncomingEmergencyData> = selectedEventLive
  /**
   * Holds the last callback from incomingOpens. It is called with true on open and with false in
   * onCleared.
   */
  var finishCallback: ((Boolean) -> Unit)? = null
  val listeningEnabledLive = MutableLiveData(true)
  val listeningEnabledData: LiveData<Boolean> = listeningEnabledLive

  /**
   * A method reference, so every call asks connectionManager again instead of caching one
   * connection.
   */
  val mediaConnectionGetter: () -> IMediaConnection = connectionManager::getMediaConnection

  init {
    // Event lists are handled on the main thread, where LiveData values may be set directly.
    disposables.add(
      incomingEvents
        .observeOn(MainScheduler.mainThread())
        .subscribe(SetEventsReference(this), CrashReportLambda)
    )

    // Finish flags also go to the main thread, because onEmergencyFinish sets LiveData.value.
    disposables.add(
      incomingFinishes
        .observeOn(MainScheduler.mainThread())
        .subscribe(this::onEmergencyFinish, CrashReportHandler())
    )

    // This stream has no observeOn, so the callback runs on whatever thread emits. A newer
    // emission replaces the stored callback.
    disposables.add(
      incomingOpens
        .subscribe({
          finishCallback = it

          it.invoke(true)
        }, OpenEmergencyErrorHandler())
    )
  }

  override fun onCleared() {
    AppLogger.warning { "onCleared" }
    super.onCleared()

    audioManager.stopAll()

    // Only the most recent callback receives false. It is skipped when no open was ever received.
    finishCallback?.invoke(false)

    // The id goes in the Bundle under "extra_emergency_event_data_id", the key the journal feature
    // is launched with.
    if (openJournalOnClear) {
      val nn = eventDataId

      AppLogger.verbose { "openEmergencyEventJournal: dataId=$nn" }

      val b = Bundle().apply {
        putLong("extra_emergency_event_data_id", nn)
      }

      featureLauncher.launch(EmergencyJournalFeature::class.java.canonicalName, b)
    }
  }


  /**
   * Only urgent channels whose isDynamicCallActive differs from the requested state get a message,
   * one UserState per channel. Events without a channel are skipped. For example, disabling
   * channelId 5 sends -6, and enabling it sends 5.
   */
  private fun changeListening(channels: List<IncomingEmergencyData>, enabled: Boolean) {
    val urgentChannels = channels.mapNotNull { it.channel }.filter { it.urgent }

    val validCandidates = urgentChannels.filter { it.isDynamicCallActive != enabled }

    for (it in validCandidates) {
      val userState = NorvivexProto.UserState.newBuilder()

      if (enabled) {
        userState.addListeningChannels(it.channelId.toLong())
      } else {
        // A negative value (-id - 1) turns listening off for the channel
        userState.addListeningChannels((-it.channelId - 1).toLong())
      }

      AppLogger.warning {
        "changeListening: setting enabled=$enabled for channel=${it.channelId}:${it.name}"
      }

      connectionManager.sendMessage(MessageType.UserState, userState)
    }
  }

  /**
   * Listening is the inverse of finished: true gives false, and false gives true again.
   */
  fun onEmergencyFinish(finished: Boolean) {
    AppLogger.warning { "onEmergencyFinish: finished=$finished" }

    listeningEnabledLive.value = !finished
  }

  /**
   * Records the event, switches playback, then updates channel listening.
   */
  fun selectEvent(event: IncomingEmergencyData) {
    AppLogger.warning { "updateCurrentEmergencyEvent=$event" }

    selectedEventLive.value = event

    // The second argument is true only when the event's type equals 2.
    audioManager.setPlayback(false, event.type == 2)

    AppLogger.warning { "updateChannelListening: selectedEvent=$event" }

    // A null list is treated as empty, so only the selected event is enabled.
    val events = eventsLiveData.value.orEmpty()
    // Removes every entry equal to the selected one, so duplicates of it are not disabled.
    val filtered = events.filter { it != event }

    // The selected channel is enabled before the others are disabled. Because only channels whose
    // state differs are touched, calling this again with the same event sends nothing.
    changeListening(listOf(event), true)
    changeListening(filtered, false)
  }
}
