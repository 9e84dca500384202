/*
 * Uploads a file given by URI to a channel or a user and, once the transfer reports a SHA-1, sends
 * a chat message that refers to it. A failed transfer is kept in unloadedMessages under its upload
 * UUID, with the recipient, URI and path needed to call uploadFile again. The constructor gets its
 * collaborators from AppProvider. It also subscribes to the selected contact's group chat privacy
 * flag and initializes or releases the ChatConfig as that flag changes. shutdown undoes this
 * state: it disposes the subscription, releases the config, and clears the stores and pending
 * uploads.
 */
package app.chat.manager

import app.contacts.selected
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast
import app.adapters.MultiTypeFunction
import app.callrequest2.ResponseTransformer
import app.chat.notify.SpeechAnnouncer
import app.chat2.ChatConfig
import app.channel.PlaylistView
import app.contacts.ContactStore
import app.disposables.CompositeDisposable
import app.events.ActionConsumer
import app.features2.FeatureManager
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.model.isGroupChatPrivacyEnabled
import app.net.NetworkUtils
import app.recipients.ChatController
import app.recipients.ItemList
import app.rx.ext.DisposableExt
import app.settings.AppPreferences
import app.sound.AudioControl
import app.ui.base.DefaultSchedulerProvider
import app.util.showToastText
import app.core.UiThread2
import app.core.UriPathResolver
import com.norvivex.flex.ctech.R
import connection2.ConnectionManager
import filetransfer.FileTransferApi
import java.io.File
import java.util.UUID
import io.reactivex.disposables.Disposable
import app.connection2.AppProvider
import koin.KoinComponent
import garrolin.SecretWordCipher

class AttachmentUploader(
    private val appContext: Context,
    private val messagePrivacyManager: ChatConfig,
    schedulerProvider: DefaultSchedulerProvider
) : KoinComponent {
    private val fileUploader: FileTransferApi
    /**
     * These stores are looked up through Koin only on first access, under a lock, so that two
     * threads cannot both resolve them.
     */
    private val chatStoreLazy: Lazy<ItemList> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<ItemList>() }
    private val messageStoreLazy: Lazy<ChatController> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<ChatController>() }
    private val storageLazy: Lazy<AppPreferences> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<AppPreferences>() }
    var syncHelper: SpeechAnnouncer
        private set
    private val sessionStore: AudioControl
    private val contactStore: SecretWordCipher
    private val remoteSource: PlaylistView
    private val fileRepository: ContactStore
    private val preferences: ConnectionManager
    /**
     * Failed uploads keyed by upload UUID. onFailure adds an entry and onComplete for the same
     * UUID removes it.
     */
    val unloadedMessages = HashMap<String, PendingUpload>()
    private var privacySubscription: Disposable? = null

    /**
     * Only one of channelId and userId names the recipient; the other is -1, chosen by
     * RecipientType in onFailure.
     */
    class PendingUpload(
        val channelId: Int,
        val userId: Int,
        val forwarded: Boolean,
        val uri: Uri,
        val filePath: String
    )

    init {
        AppLogger.verbose { "init chat.size=" + getChatStore().getSize() }
        preferences = AppProvider.app!!.get(ConnectionManager::class.java)
        fileRepository = AppProvider.app!!.get(ContactStore::class.java)
        remoteSource = AppProvider.app!!.get(PlaylistView::class.java)
        sessionStore = AppProvider.app!!.get(AudioControl::class.java)
        fileUploader = AppProvider.app!!.get(FileTransferApi::class.java)
        val featureManager = AppProvider.app!!.get(FeatureManager::class.java)
        contactStore = AppProvider.app!!.get(SecretWordCipher::class.java)
        /**
         * The stream starts with the selected contact's current flag, then maps each "gcpr"
         * emission through the transformer. distinctUntilChanged toggles the config only when the
         * value really flips. A contact must already be selected, or the !! throws.
         */
        var stream = fileRepository.selected!!.let { contact ->
            fileRepository.searchNames("gcpr").map<Boolean>(
                ResponseTransformer(
                    { fileRepository.selected!!.isGroupChatPrivacyEnabled },
                    4
                ) as io.reactivex.functions.Function<Any?, Boolean>
            ).startWith(java.lang.Boolean.valueOf(contact.isGroupChatPrivacyEnabled)).distinctUntilChanged()
        }
        var disposableCompositeDisposable = CompositeDisposable()
        var parent = disposableCompositeDisposable
        /**
         * A true flag initializes the privacy manager and a false one releases it. Stream errors
         * go to UploadErrorHandler.
         */
        var disposable = stream.subscribe(ActionConsumer({ privacyEnabled ->
            if (privacyEnabled) {
                messagePrivacyManager.initialize()
            } else {
                messagePrivacyManager.release()
            }
        }, 6), MultiTypeFunction(UploadErrorHandler, 3))
        DisposableExt.addDisposable(parent, disposable)
        /**
         * The disposable is kept so that shutdown can stop the privacy subscription.
         */
        privacySubscription = disposable
        /**
         * Reading storageLazy here makes the AppPreferences Koin lookup happen during
         * construction.
         */
        syncHelper = SpeechAnnouncer(storageLazy.value, schedulerProvider)
    }

    /**
     * Returns the index of each item whose pinned is above ZERO. For example, items with pinned 0
     * and 3 give only the second item's index.
     */
    fun getPendingMessageIds(): List<Int> {
        return getChatStore().getItems()
            .filter { it.pinned > ZERO }
            .map { it.index }
    }

    fun shutdown() {
        Log.d("a","stop")
        // The subscription is disposed before the release, so a late privacy emission cannot
        // initialize the config again after shutdown.
        privacySubscription?.dispose()
        messagePrivacyManager.release()
        getChatStore().clear()
        getMessageStore().reload()
        unloadedMessages.clear()
    }

    /**
     * Message suppliers that AppLogger.warning receives when a transfer finishes or fails.
     */
    object UploadFinishMessage : () -> String {
        override fun invoke(): String {
            return "uploadFile onFinish"
        }
    }

    object UploadErrorMessage : () -> String {
        override fun invoke(): String {
            return "uploadFile onError"
        }
    }

    @SuppressLint("Recycle")
    fun uploadFile(
        uri: Uri,
        id: Int,
        source: AttachmentUploader.RecipientType,
        forwarded: Boolean,
        filePath: String?,
        uuid: String?
    ) {
        var mimeType = UriPathResolver.getMimeType(appContext, uri)
        var displayName = UriPathResolver.getDisplayName(appContext, uri)
        // Forwarded files must be images; their name gets a face recognition marker
        if (forwarded && displayName != null) {
            // For "cat.JPG" the extension "JPG" matches case-insensitively. A name like "notes"
            // has an empty extension, so it fails the check, shows a toast and uploads nothing.
            val fileExtension = File(displayName).extension
            val isExtensionKnown = fileExtension.isNotEmpty()
            val isImage =
                (isExtensionKnown && NetworkUtils.imageExtensions.any { extension ->
                    extension.equals(
                        fileExtension,
                        ignoreCase = true
                    )
                })
            if (!isImage) {
                UiThread2.post {
                    val logMessage = appContext.getString(
                        R.string.face_recognition_unknown_file_type,
                        fileExtension
                    )
                    showToastText(appContext, logMessage, Toast.LENGTH_LONG)
                }
                return
            } else {
                val file = File(displayName)
                // The marker is skipped if already present. For example, "cat.JPG" becomes
                // "cat_face_recognition.JPG", but a re-forwarded "cat_face_recognition.JPG" stays
                // the same.
                if (!file.nameWithoutExtension
                        .contains("_face_recognition")
                ) {
                    displayName = file.nameWithoutExtension + "_face_recognition." + file.extension
                }
            }
        }
        val filename = displayName
        AppLogger.verbose { "uploadFile mimeType=" + mimeType + ", name=" + filename }
        // An upload only starts with a display name and a non-blank MIME type; otherwise the user
        // sees the invalid-file toast.
        if (filename != null && mimeType.isNotBlank()) {
            // The path comes from the caller, else from the resolver, else it is an empty string.
            val file = filePath
                ?: UriPathResolver.getFilePath(appContext, uri) ?: ""
            // A supplied uuid is reused, so a repeat upload updates or clears the same
            // unloadedMessages entry.
            val uuid = uuid ?: UUID.randomUUID().toString()
            fileUploader.uploadUri(
                uri,
                object : FileTransferApi.DownloadCallback {
                    // The transfer is never cancelled from this side.
                    override fun isCancelled(): Boolean {
                        return false
                    }

                    override fun onFailure() {
                        AppLogger.warning(UploadErrorMessage)
                        AppLogger.verbose { "addUnloadedMessage uuid=$uuid d=$source id=$id fr=$forwarded uri=$uri fp=$file sizeBefore=${unloadedMessages.size}" }
                        unloadedMessages[uuid] = when (source) {
                            RecipientType.Channel -> PendingUpload(id, -1, forwarded, uri, file)
                            RecipientType.User -> PendingUpload(-1, id, forwarded, uri, file)
                        }
                    }

                    override fun onComplete(sha1: String) {
                        AppLogger.warning(UploadFinishMessage)
                        // The message is sent with the returned hash before the pending entry is
                        // dropped.
                        getMessageStore().sendMessage(id, filename, mimeType, sha1, source)
                        AppLogger.verbose { "removeUnloadedMessage uuid=$uuid sizeBefore=${unloadedMessages.size}" }
                        if (unloadedMessages.containsKey(uuid)) {
                            unloadedMessages.remove(uuid)
                        }

                    }
                }, file, uuid
            )
        } else {
            UiThread2.post {
                Toast.makeText(appContext, R.string.t_sorry_file_not_valid, Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    /**
     * Channel uploads always pass forwarded as false, so they skip the image-only check.
     */
    fun uploadChannelFile(uri: Uri, id: Int, filePath: String?, uuid: String?) {
        uploadFile(uri, id, AttachmentUploader.RecipientType.Channel, false, filePath, uuid)
    }

    fun uploadUserFile(uri: Uri, id: Int, forwarded: Boolean, filePath: String?, uuid: String?) {
        uploadFile(uri, id, AttachmentUploader.RecipientType.User, forwarded, filePath, uuid)
    }

    fun getChatStore() = chatStoreLazy.value

    fun getMessageById(id: Int) = getMessageStore().getMessage(id)

    fun getMessageStore() = messageStoreLazy.value

    enum class RecipientType {
        Channel,
        User
    }

    /**
     * Sends privacy-stream errors to SilentCrashHandler.
     */
    object UploadErrorHandler : (Throwable) -> Unit {
        override fun invoke(ex: Throwable) {
            SilentCrashHandler(ex)
        }
    }

    companion object {
        /**
         * Lower bound on pinned: an item counts as pending only above it.
         */
        const val ZERO: Int = 0
    }
}
