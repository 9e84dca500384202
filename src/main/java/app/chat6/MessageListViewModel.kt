/*
 * Holds the message list for one user or channel, along with selection and staged-deletion state,
 * and publishes them through LiveData for the screen. The init block wires each use-case stream to
 * its handlers: the initial load, deletions, the deletion-allowed flag, new and updated messages,
 * three user-status keys, download requests and image downloads. Most streams work off the main
 * thread and deliver on it, and every subscription goes to addDisposable. Deleting takes two
 * steps: deleteSelected stages ids in toBeDeleted and confirmDeletion sends them, and the next
 * staging or onCleared commits whatever is pending. Clicks, long clicks and select-all change
 * multiSelectEnabled and selectAll, which setMultiSelectMode and updateSelectedCount read.
 */
package app.chat6

import androidx.lifecycle.MutableLiveData
import app.adapters.ActionPredicateAdapterFour
import app.adapters.ActionPredicateAdapterOne
import app.adapters.ActionPredicateAdapterThree
import app.adapters.CallbackAdapter2
import app.adapters.IndexedFunctionAdapter
import app.adapters.KindedCallback
import app.adapters.MappedResultFunction
import app.adapters2.EventMapperFunction
import app.chat3.MessageStatus
import app.chat3.TextMessage
import app.chat4.LoadMessagesForUserUseCase
import app.chat4.MessageAttachmentUseCase
import app.chat4.MessageCountUseCase
import app.chat4.MessageIdsUseCase
import app.chat4.MessagesDeleteAllowedUseCase
import app.chat4.ObserveChannelMessagesUseCase
import app.chat4.ObserveMessageUpdates
import app.chat4.ObserveMessagesByFilterUseCase
import app.chat4.ObserveUserStatusUseCase
import app.chat4.ResendMessageAction
import app.chat4.ResendPendingAction
import app.chat4.RetractMessageAction
import app.chat4.FileTransferAction
import app.chat7.ChatFeature
import app.drawer.ActionConsumer
import app.events.CollectionFunctionMapper
import app.events.ChainedFunctionMapper
import app.events.ErrorConsumerAdapter
import app.events.FunctionMapper
import app.events.ObjectFunctionAdapter
import app.events.PairFunctionMapper
import app.events.PatternConsumerAdapter
import app.events.PredicateConsumerAdapter
import app.events.ThumbnailErrorConsumer
import app.feature.FeatureHelper
import app.feature.FunctionConsumer
import app.features2.FeatureManager
import app.pelletia.Function1ActionAdapter
import app.bluetooth.SettingsPlugin
import app.connection.Consumer
import app.log.AppLogger
import app.recipients.ChatController
import app.recipients.ItemList
import app.startup2.Function1Adapter
import app.startup2.SilentErrorHandler
import app.sync.MapFunction
import app.ui.base.BaseViewModel
import app.ui.base.SchedulerProvider
import app.zone.ApplyFunctionWithRepository
import beacon2.UpdateMapper
import beacon3.DtoMapper
import beacon3.MessageMapFunction
import com.google.android.datatransport.runtime.scheduling.jobscheduling.KindedFunction
import io.reactivex.functions.Function
import lq.b_2
import io.reactivex.Observable
import app.connection2.AppProvider
import unnamed.EventFunctionDispatcher
import unnamed.FunctionWrapper
import unnamed.LocationFunctionDispatcher
import unnamed.SwitchedConsumer
import unnamed.SwitchedPredicateConsumer
import unnamed.WaveFunctionDispatcher
import usecase.UseCase
import java.io.File

class MessageListViewModel(
    val userId: Int,
    val channelId: Int,
    val schedulerProvider: SchedulerProvider,
    private val getChannelMessages: ObserveChannelMessagesUseCase,
    private val getUserMessages: LoadMessagesForUserUseCase,
    getMessagesDeleted: MessageCountUseCase,
    deleteMessagesAllowed: MessagesDeleteAllowedUseCase,
    listenAddMessage: ObserveMessageUpdates,
    listenUpdateMessage: ObserveMessagesByFilterUseCase,
    val chatDataRepository: ItemList,
    val messageDataRepository: ChatController,
    private val deleteMessages: MessageIdsUseCase,
    userConfigUpdate: ObserveUserStatusUseCase,
    private val markMessageAsSeen: ResendPendingAction,
    private val markMessageAsRead: RetractMessageAction,
    private val markMessageAsConfirmedUseCase: ResendMessageAction,
    private val downloadImageFile: MessageAttachmentUseCase,
    val downloadThumbnailFile: FileTransferAction,
    val messageModelMapper: KeyValueStore,
) : BaseViewModel() {

  /**
   * Set to true by onItemLongClicked and toggleSelectAll, and nothing in this class sets it back.
   * While it is true, onItemClicked toggles single rows, and setMultiSelectMode will only select
   * when it is true.
   */
  internal var multiSelectEnabled = false

  val eventBus: FeatureManager
  val channelMessageSubscriber: FeatureHelper<ChatFeature>

  val loading = MutableLiveData<Boolean>()
  val messages = MutableLiveData<List<MessageItem>>()
  /**
   * Starts false, so the non-null assertion in isSelectAll holds before setMultiSelectMode first
   * writes it.
   */
  val selectAll = MutableLiveData<Boolean>(false)
  /**
   * Written only by updateSelectedCount, and counts selected rows whose ids are not staged in
   * toBeDeleted.
   */
  val selectedCount = MutableLiveData<Int>()
  val deletionState = MutableLiveData<Pair<Boolean, TextMessage>>()

  /**
   * Ids staged by deleteSelected and sent by confirmDeletion, and left out of the selected count.
   * It is replaced rather than appended to, so each staging is one batch.
   */
  var toBeDeleted : List<Int> = emptyList()

  /**
   * Receives (message id, download file) pairs from onItemDownloadClicked. The last stream in init
   * consumes them.
   */
  val deletionRequests = b_2<Pair<Int, File>>()

  init {
    // AppProvider.app must be set before this view model is built, or the non-null assertion
    // throws.
    val manager = AppProvider.app!!.get(FeatureManager::class.java)

    val ralbeVexHandler = FeatureHelper(SettingsPlugin::class.java)
    val chatFeatureHandler = FeatureHelper(ChatFeature::class.java)

    eventBus = manager
    channelMessageSubscriber = chatFeatureHandler

    AppLogger.verbose { "MessageListViewModel constructed" }

    if (channelId >= -1) {
      channelMessageSubscriber.whenEnabled(ApplyFeatureAction(this))
    }

    ralbeVexHandler.whenEnabled(RalbeVexSubscriber(this))

    // Initial load: getMessages picks the user or channel source, and each list passes
    // SelectedMessageHandler as a side effect before it is mapped to items. The work runs on io2,
    // and ListUpdateAction receives the result on the main thread, where MutableLiveData.value may
    // be set.
    getMessages()
        .doOnNext(SwitchedPredicateConsumer(SelectedMessageHandler(this) as (Any?) -> Any?, 8))
        .map(MapFunction(MessageItemsMapper(this), 2))
        .subscribeOn(schedulerProvider.io2())
        .observeOn(schedulerProvider.mainThread())
        .subscribe(SwitchedConsumer(ListUpdateAction(this), 5), LocationFunctionDispatcher(ThrowableLogger as (Any?) -> Any?, 4))
        .also {
          addDisposable(it)
        }

    // Deletion notices reach MessageRemover only when MessageFinder accepts them. No schedulers
    // are set here or for the flag below, so their handlers run on whatever thread the use case
    // emits on.
    val listenForMessageDeletion = getMessagesDeleted.execute(UseCase.NoParams())
    val displayedMessageRemover = Function1ActionAdapter(MessageFinder(this), 3)
    val confirmDeletionRequest = FunctionWrapper(MessageRemover(this) as (Any?) -> Any?, 5)
    val deleteMessageListener = WaveFunctionDispatcher(ThrowableLoggerE, 7)
    listenForMessageDeletion
        .filter(displayedMessageRemover)
        .subscribe(confirmDeletionRequest, deleteMessageListener)
        .also { addDisposable(it) }

    val listenForDeletedAllowedFlag = deleteMessagesAllowed.execute(UseCase.NoParams())
    val flagSetAction = EventFunctionDispatcher(AllowedFlagSetter(this), 7)
    val deleteAllowedErrorHandler = IndexedFunctionAdapter(ListenUpdatesErrorHandler, 4)

    listenForDeletedAllowedFlag
        .subscribe(flagSetAction, deleteAllowedErrorHandler)
        .also { addDisposable(it) }

    AppLogger.verbose(LogAddMessages(channelId, userId))

    // New messages: UpdateMessageHandler maps each update before observeOn, so it runs on the io2
    // side. AppendItemMapper and ReplaceMessagesAction run after it, on the main thread.
    val newMessageFoundForChannel = listenAddMessage.execute(ObserveMessageUpdates.MessageQuery(channelId, userId))
    val saveMessage = ApplyFunctionWithRepository(UpdateMessageHandler, 4)
    val listenForNewMessageViewData = MessageMapFunction(AppendItemMapper(this), 2)
    val updateMessageList = PredicateConsumerAdapter(ReplaceMessagesAction(this), 5)
    val newMessageReadyResolver = Consumer(LoadMessagesErrorHandler, 7)
    val logger = ListenUpdatesTagProvider

    newMessageFoundForChannel
            .map(saveMessage)
            .subscribeOn(schedulerProvider.io2())
            .observeOn(schedulerProvider.mainThread())
            .map(listenForNewMessageViewData)
            .subscribe(updateMessageList, newMessageReadyResolver)
            .also { addDisposable(it) }

    AppLogger.verbose(logger)

    // Message updates use the same split: ChannelFilterMapper runs off the main thread, and
    // MessageUpdateHandler2 and ListResetAction run on it.
    val listenConfigUpdate = listenUpdateMessage.execute(ObserveMessagesByFilterUseCase.Params(channelId, userId))
    val viewMapper = FunctionMapper(ChannelFilterMapper, 3)
    val updateViewContact = UpdateMapper(MessageUpdateHandler2(this), 4)
    val confirmConfigRequest = ActionConsumer(ListResetAction(this), 4)
    val configUpdateHandler = ActionPredicateAdapterOne(ThrowableLoggerAlt, 7)

    listenConfigUpdate
        .map(viewMapper)
        .subscribeOn(schedulerProvider.io2())
        .observeOn(schedulerProvider.mainThread())
        .map(updateViewContact)
        .subscribe(confirmConfigRequest, configUpdateHandler)
        .also { addDisposable(it) }

    val userUnreadObserver = userConfigUpdate.execute(
        ObserveUserStatusUseCase.ObserveUserStatusParams("umhc")
    )

    // MessageCountProvider turns each status value into a new message-list stream. flatMap keeps
    // earlier inner streams alive, so several of them may emit. The mapped lists end in
    // UserMessagesConsumer, which replaces messages.value whole.
    userUnreadObserver
        .flatMap(EventMapperFunction(MessageCountProvider(this), 3) as Function<Int, Observable<List<TextMessage>>>)
        .map(PairFunctionMapper(MessageMapper(this), 2))
        .subscribeOn(schedulerProvider.io2())
        .observeOn(schedulerProvider.mainThread())
        .subscribe(KindedCallback(UserMessagesConsumer(this), 5), CallbackAdapter2(ThrowableLog, 4))
        .also {
          addDisposable(it)
        }

    // Second status key: ReloadTrigger builds the list stream, MessagesToItemsMapper maps it,
    // MessageListUpdateHandler receives it, and ErrorLogger takes failures.
    userConfigUpdate.execute(
        ObserveUserStatusUseCase.ObserveUserStatusParams("umhr")
    )
        .flatMap(MappedResultFunction(ReloadTrigger(this), 6) as Function<Int, Observable<List<TextMessage>>>)
        .map(CollectionFunctionMapper(MessagesToItemsMapper(this), 5))
        .subscribeOn(schedulerProvider.io2())
        .observeOn(schedulerProvider.mainThread())
        .subscribe(ObjectFunctionAdapter(MessageListUpdateHandler(this), 4), Function1Adapter(ErrorLogger() as (Any?) -> Any?, 2))
        .also {
          addDisposable(it)
        }

    // Third status key: its values only reach ConfigUpdateLogger, and its errors reach
    // SilentErrorHandler.
    userConfigUpdate.execute(
      ObserveUserStatusUseCase.ObserveUserStatusParams("allow_msg")
    )
        .subscribeOn(schedulerProvider.io2())
        .observeOn(schedulerProvider.mainThread())
        .subscribe(ErrorConsumerAdapter(ConfigUpdateLogger(), 2), ActionPredicateAdapterThree(SilentErrorHandler, 4))
        .also {
          addDisposable(it)
        }

    // distinctUntilChanged drops a pair equal to the one just before it, so repeated clicks on the
    // same file start only one request until a different pair arrives. AttachmentRequestMapper
    // turns each pair into a Completable.
    deletionRequests
        .distinctUntilChanged()
        .flatMapCompletable(KindedFunction(AttachmentRequestMapper(this), 4))
        .subscribe(StartRunnable.LOG_THUMBNAIL, ThumbnailErrorConsumer(ThumbnailErrorReporter, 7))
        .also {
          addDisposable(it)
        }

    // Each image-download emission goes to DownloadRequestAction, and errors are only logged.
    downloadImageFile
        .execute(UseCase.NoParams())
        .subscribe(FunctionConsumer(DownloadRequestAction as (Any?) -> Any?, 3), PatternConsumerAdapter(DownloadErrorReporter, 6))
        .also { addDisposable(it) }
  }

  override fun onCleared() {
    AppLogger.verbose { "onCleared" }

    // Anything still staged is sent for deletion before the base class clears up. The empty onFail
    // means a failure here is only logged.
    confirmDeletion { }

    super.onCleared()
  }

  /**
   * Throws if selectAll holds null. It starts false, and only booleans are written to it here.
   */
  fun isSelectAll() = selectAll.value!!
  fun updateSelectedCount() {
    // Example: rows 1, 2 and 3 are all selected and toBeDeleted is [2], which gives 2. A null or
    // empty list gives 0.
    var count = 0
    val data = messages.value
    if (!data.isNullOrEmpty()) {
      for (i in data.indices) {
        val message = data[i]
        if (message.selected && !toBeDeleted.contains(message.id)) {
          count++
        }
      }
    }
    selectedCount.value = count
  }

  fun deleteSelected(multiSelected: Boolean) {
    AppLogger.verbose { "deleteSelected: multiSelected=$multiSelected" }

    // Commit the pending deletion before staging the new one
    confirmDeletion { }

    val data = messages.value ?: emptyList<MessageItem>()
    // With multiSelected true only selected rows are staged. With false every selectable row is
    // staged, whatever its selection. Example: row 1 is selected and row 2 is selectable but not
    // selected, which gives [1] or [1, 2].
    toBeDeleted = data
      .filter { if (multiSelected) it.selected else it.selectable }
      .map { it.id }
      .toList()

    AppLogger.verbose { "deleteSelected toBeDeleted=$toBeDeleted" }

    // Setting the same list again still makes LiveData notify its observers, so the screen redraws
    // with the new staging.
    messages.value = messages.value
    updateSelectedCount()
  }

  fun confirmDeletion(onFail: () -> Unit) {
    AppLogger.verbose { "confirmDeletion toBeDeleted=$toBeDeleted" }

    // With nothing staged, no request is made and onFail is not called.
    if (toBeDeleted.isNotEmpty()) {
      // Holds this batch by reference. If deleteSelected stages a new list before this request
      // fails, the identity check below leaves the newer batch alone.
      val staged = toBeDeleted
      val params = MessageIdsUseCase.MessageIdsParams(toBeDeleted)

      // Success goes to RemoveParamsTask with the same params.
      deleteMessages.execute(params)
          .subscribe(RemoveParamsTask(this, params), ActionPredicateAdapterFour({ error: Throwable? ->
            AppLogger.debug { "confirmDeletion error=${error}" }

            // On failure this batch's ids are dropped if still staged and the list is
            // re-published, so the items show again before onFail runs.
            if (toBeDeleted === staged) {
              toBeDeleted = emptyList()
            }
            messages.value = messages.value
            updateSelectedCount()

            onFail()
          }, 5))
          .also { addDisposable(it) }
    }
  }

  fun setMultiSelectMode(enabled: Boolean) {
    AppLogger.verbose { "setMultiSelectMode: enabled=$enabled" }

    // Returns when enabling while multi-select is off, or when selectAll already equals enabled.
    // Example: with selectAll false, multiSelectEnabled false and enabled true, it returns at
    // once. toggleSelectAll sets the flag first, so its call gets past this check.
    if (!multiSelectEnabled && enabled
        || isSelectAll() == enabled) {
      return
    }

    val data = messages.value ?: emptyList<MessageItem>()
    // Each row gets the same isSelected through its own copy, with one branch per item type.
    // Because the when is used as a value, it must cover every MessageItem type.
    messages.value = data
        .map {
          when (it) {
            is MessageItem.StatusMessageItem -> it.copy(isSelected = enabled)
            is MessageItem.PlainMessageItem -> it.copy(isSelected = enabled)
            is MessageItem.FileMessageUiModel -> it.copy(isSelected = enabled)
          }
        }
        .toList()

    updateSelectedCount()

    selectAll.value = enabled
  }

  fun getMessages(): Observable<List<TextMessage>> {
    // A userId other than -1 wins over the channel, so userId 5 with channelId 7 loads the user's
    // messages. With both set to -1 the result is empty and completes at once, so the initial load
    // delivers no list.
    if (userId != -1) {
      AppLogger.verbose(LoadMessagesTagProvider)
      return getUserMessages.execute(LoadMessagesForUserUseCase.Params(userId))
          .flatMap(DtoMapper(MessageListMapper2, 2))
    }
    else if (channelId != -1) {
      AppLogger.verbose(LoadMessagesName)
      return getChannelMessages.execute(ObserveChannelMessagesUseCase.ChannelMessagesParams(channelId))
          .flatMap(ChainedFunctionMapper(MessageListMapper, 6) as Function<List<TextMessage>, Observable<List<TextMessage>>>)
    }
    else {
      return Observable.empty()
    }
  }

  fun isMultiSelectMode() = multiSelectEnabled

  /**
   * A row came on screen: an incoming message that asked for a receipt and is not yet seen is
   * reported seen to its sender.
   */
  fun onItemShowed(item: MessageItem) {
    AppLogger.verbose(ItemShownLogger(item))
    // Only incoming messages in one of the two sent states are reported. Nothing changes locally,
    // so each showing sends the report again while the status stays the same. Success is ignored,
    // and errors go to ThrowableLoggerB.
    if (!item.isOut && (item.status == MessageStatus.SENT_TO_SERVER || item.status == MessageStatus.SENT_TO_RECEIVER)) {
      AppLogger.verbose(MarkSeenLog(this))
      addDisposable(markMessageAsSeen.execute(ResendPendingAction.Params(item.id)).subscribe({}, ThrowableLoggerB))
    }
  }

  /**
   * In multi-select mode a tap toggles the message. Otherwise an incoming message that asks for
   * confirmation is confirmed, one that asked for a receipt is reported read, and the message
   * becomes the selected one (or is deselected when it was).
   */
  fun onItemClicked(item: MessageItem) {
    AppLogger.verbose(ItemClickedLogger(item))
    if (multiSelectEnabled) {
      AppLogger.verbose(LogToggleMultiSelect(this, item))
      // Only the clicked id flips. A new list is set so observers see the change.
      messages.value = (messages.value ?: emptyList()).map { if (it.id == item.id) it.withSelected(!it.selected) else it }
      updateSelectedCount()
      return
    }
    // Confirmation takes precedence, so a message that needs it is confirmed and not also marked
    // read. The read branch relies on MessageStatus ordering: any status other than NONE that
    // sorts before READ qualifies.
    if (!item.isOut && item.requiresConfirmation && item.status != MessageStatus.CONFIRMED) {
      addDisposable(markMessageAsConfirmedUseCase.execute(ResendMessageAction.Params(item.id)).subscribe({}, ThrowableLoggerB))
    } else if (!item.isOut && item.status != MessageStatus.NONE && item.status < MessageStatus.READ) {
      addDisposable(markMessageAsRead.execute(RetractMessageAction.Params(item.id)).subscribe({}, ThrowableLoggerB))
    }
    AppLogger.verbose(MessageSelectedLogger(item, this))
    // Single selection clears every row except the clicked one, which takes the opposite of the
    // passed item's selected flag. Clicking a selected row therefore leaves no row selected.
    messages.value = (messages.value ?: emptyList()).map { it.withSelected(it.id == item.id && !item.selected) }
  }

  /** The file of a file message is fetched into its download file. */
  fun onItemDownloadClicked(item: MessageItem) {
    AppLogger.verbose(DownloadClickedLogger(item))
    // Non-file items, and file items without a download file, are ignored.
    val file = (item as? MessageItem.FileMessageUiModel)?.downloadFile ?: return
    deletionRequests.onNext(item.id to file)
  }

  /** A long press starts multi-select mode. */
  fun onItemLongClicked(): Boolean {
    AppLogger.verbose(LongClickLogger)
    // Only the flag changes; later clicks toggle the rows.
    multiSelectEnabled = true
    return true
  }

  /** Selects every message, or none when all are selected. */
  fun toggleSelectAll() {
    AppLogger.verbose(LogToggleMultiSelectAll(this))
    // Must come before setMultiSelectMode, whose guard returns when enabling with the flag off.
    // Example: selectAll false leads to setMultiSelectMode(true), which selects every row;
    // selectAll true clears every row.
    multiSelectEnabled = true
    setMultiSelectMode(!isSelectAll())
  }

  class Holder

  /** Logged once a batch of messages is deleted on the server. */
  object ConfirmDeletionOkLog : () -> String {
    override fun invoke() = "confirmDeletion ok"
  }
}
