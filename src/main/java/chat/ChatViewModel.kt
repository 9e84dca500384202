/*
 * Backs a chat with one user or channel. On creation it sets the title, feeds isBusy from the
 * delete-allowed use case and registers a lazily built current-user listener with AppProvider,
 * which onCleared unregisters. The send methods hand text or status ids to use cases and signal
 * success through completedState. The capture methods first prepare an image file under the
 * current user's name, then start an activity through ActivityLauncher with a request code chosen
 * by the secondary flag, and route the result to ImageResultCallback. uploadFile passes an
 * activity result to the upload use case, and every subscription goes to addDisposable.
 */
package chat

import app.contacts.currentUser
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import app.ui.base.BaseViewModel
import app.channel.PlaylistView
import com.norvivex.flex.common.camera.TakePictureFromUsbCamera
import com.norvivex.flex.ctech.R
import app.contacts.ContactStore
import app.chat4.LoadFileUseCase
import app.chat4.MessagesDeleteAllowedUseCase
import app.chat4.ObserveStatusMessages
import app.chat4.SendMessageUseCase
import app.chat4.StatusMessageSendUseCase
import app.startup2.ActivityLauncher
import app.log.AppLogger
import mapping.DeviceState
import app.model.StatusMessage
import app.net.NetworkUtils
import app.connection2.AppProvider
import app.statusmessage.StatusMessageStore
import app.storage.ImageFileController
import app.storage.ImageFileControllerImpl
import usecase.ObservableUseCase

class ChatViewModel(
    val userId: Int,
    val channelId: Int,
    deleteMessagesAllowed: MessagesDeleteAllowedUseCase,
    private val sendTextMessageUseCase: SendMessageUseCase,
    private val sendStatusMessageUseCase: StatusMessageSendUseCase,
    private val uploadFileUseCase: LoadFileUseCase,
    private val isMessageStatusListEmptyUseCase: ObserveStatusMessages,
    private val imageFileController: ImageFileController,
    private var statusMessageInteractor: StatusMessageStore,
    private val statusMessageModelMapper: DeviceState,
    private val mainActivityCallback: ActivityLauncher,
    channelManager: PlaylistView,
    private val userManager: ContactStore
) : BaseViewModel() {

    /**
     * Starts as false and then mirrors each value emitted by the delete-allowed use case
     * subscribed in init.
     */
    val isBusy = MutableLiveData<Boolean>(false)
    val chatTitle = MutableLiveData<String>()

    val uploadingState = MutableLiveData<Boolean>()
    /**
     * Same object as uploadingState, so a post through either name reaches observers of both.
     */
    val uploadingStateData = uploadingState
    val completedState = MutableLiveData<Boolean>()
    val completedStateData = completedState
    /**
     * Same object as completedState; pulsed (true, then false) when a text message was sent.
     */
    val uploadEvent = completedState
    /**
     * Same object as uploadingState.
     */
    val isUploading = uploadingState


    /**
     * Built on first access in init, and onCleared reuses that same instance, so the unregister
     * matches the register. This declaration must stay above init: moved below it, the lazy
     * delegate would still be null when init reads it.
     */
    private val statusObserver by lazy(CurrentUserListenerFactory(this))

    /** The contact store under the name the current-user listener reads it by. */
    val userSession get() = userManager

    init {
        AppLogger.info { "init" }
        AppProvider.registerObserver(statusObserver)

        val chatInfo = NetworkUtils()
        // The contact takes precedence. For example, if userId resolves to a contact, its name is
        // the title and the channel item is ignored. If neither resolves, chatTitle is never set.
        val user = userManager.getContact(userId)
        val channelDetails = channelManager.getItemAt(channelId)

        if (user != null) {
            chatTitle.postValue(user.name)
        } else
            channelDetails?.let { chatTitle.postValue(chatInfo.createInfo(it).name) }

        // Values are posted rather than set, so emissions off the main thread are accepted; errors
        // are only logged.
        deleteMessagesAllowed.execute(ObservableUseCase.None())
            .subscribe(isBusy::postValue) { AppLogger.e { "$it" } }
            .also(::addDisposable)

    }


    override fun onCleared() {
        // pendingCount is logged before super.onCleared runs.
        AppLogger.info { "onCleared disposeSize=${pendingCount}" }
        super.onCleared()
        AppProvider.unregisterObserver(statusObserver)

    }


    fun getStatusMessages(): List<StatusMessage> {
        val statusMessages = statusMessageInteractor.getStatusMessages()
        // Converts each stored message through the mapper; an empty store yields an empty list.
        return statusMessages.map { statusMessageModelMapper(it) }
    }


    /**
     * Sends the text to the channel when one is set, otherwise to the user; a sent message pulses
     * uploadEvent.
     */
    fun sendMessage(text: String) {
        // A failed send is only logged, so uploadEvent does not pulse.
        sendTextMessageUseCase.execute(SendMessageUseCase.SendParams(text, channelId, userId, false))
            .subscribe(PulseRunnable(this)) { AppLogger.e { "$it" } }
            .also(::addDisposable)
    }

    fun sendStatusMessage(messageId: Int) {
        // Unlike sendMessage, this only sets completedState to true and never resets it.
        sendStatusMessageUseCase.execute(StatusMessageSendUseCase.StatusSendParams(messageId, channelId, userId))
            .subscribe({ completedState.postValue(true) }, { AppLogger.e { "$it" } })
            .also(::addDisposable)
    }


    fun launchImagePicker(context: Context, secondary: Boolean) {
        val userName = userManager.currentUser.name
        imageFileController.prepareImageFile(userName)
        // The URI comes from the file prepared on the line above, so that call must come first.
        // This cast requires the injected controller to be an ImageFileControllerImpl; any other
        // implementation throws here.
        val lastFileUri = (imageFileController as ImageFileControllerImpl).getLastFileUri()
        // With no prepared URI, nothing is launched and no result callback is ever made.
        if (lastFileUri != null) {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                putExtra(MediaStore.EXTRA_OUTPUT, lastFileUri)
                putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_SENSOR)
            }

            val resInfoList: List<ResolveInfo>? = context.packageManager?.queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
            )

            // Gives every activity that can handle the capture intent read and write access to the
            // output URI, so the camera app can write the file. A null package manager or result
            // list skips the grants.
            resInfoList?.forEach { resolveInfo ->
                val packageName = resolveInfo.activityInfo.packageName
                context.grantUriPermission(
                    packageName,
                    lastFileUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
            // Secondary captures use 21 and primary ones use 20, which lets the result handler
            // tell them apart.
            val REQUEST_IMAGE_CAPTURE = if (secondary) 21 else 20
            mainActivityCallback.launch(context, intent, REQUEST_IMAGE_CAPTURE, ImageResultCallback(this))
        }

    }

    fun launchUsbCamera(context: Context, secondary: Boolean) {
        val userName = userManager.currentUser.name
        imageFileController.prepareImageFile(userName)

        val intent = Intent(context, TakePictureFromUsbCamera::class.java).apply {
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        // Same split for the USB camera: 12535 for secondary, 12534 for primary.
        val REQUEST_USB_CAPTURE = if (secondary) 12535 else 12534
        mainActivityCallback.launch(context, intent, REQUEST_USB_CAPTURE, ImageResultCallback(this))
    }

    fun createFilePickerIntent(context: Context, secondary: Boolean): Intent {
        val userName = userManager.currentUser.name
        // The image file is prepared even though only a picker intent is returned.
        imageFileController.prepareImageFile(userName)

        if (secondary) {
            return Intent().apply {
                // Secondary picks are limited to images and carry no grant flags. Primary picks
                // accept any openable type and are wrapped in a chooser titled from resources.
                action = Intent.ACTION_PICK
                type = "image/*"
            }
        } else {
            val chooseFile = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "*/*"
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addCategory(Intent.CATEGORY_OPENABLE)
            }
            return Intent.createChooser(chooseFile, context.getString(R.string.file_transfer_select))
        }

    }

    /**
     * The userId parameter shadows the property, so the caller's value is the one uploaded. A null
     * intent throws at intent!! before the use case runs. Success is ignored and errors are only
     * logged.
     */
    fun uploadFile(resultCode: Int, conversationId: Int, userId: Int, intent: Intent?) {
        AppLogger.verbose { "uploadFile code=$resultCode cid=$conversationId uid=$userId i=$intent" }
        uploadFileUseCase.execute(
            LoadFileUseCase.ActivityResultParams(
                conversationId, userId, intent!!, resultCode
            )
        )
            .subscribe({}, { AppLogger.e { "$it" } })
            .also(::addDisposable)
    }

}
