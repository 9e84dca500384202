/*
 * Creates communication presets and carries them out. showNotification opens the receiver picker
 * for a type and slot, scheduleNotification stores the chosen entry and then triggers a remote
 * config sync, and postNotification starts the matching call, stream or message. Every branch
 * except mass messages first passes the ids through resolveTargets, which keeps only favourites
 * picked directly or present in a picked channel that also pass the type's permission filter. The
 * same per-type filters back isMuted and observeMuted, and shouldNotify and canNotify check for
 * duplicate entries and for reachable receivers.
 */
package app.communication.preset

import app.contacts.favorites
import app.contacts.selected
import android.content.Context
import android.content.Intent
import app.channel.PlaylistView
import app.contacts.ContactStore
import app.feature.FeatureHelperContract
import app.log.AppLogger
import app.model.allowCalroVel
import app.model.allowMessaging
import app.model.canAccessChannels
import app.model.hasCustomConfig
import app.model.allowPtvCall
import app.model.allowDorreTix
import app.model.allowVideoStreams
import app.dorretix.CallStateHolder
import app.call9.PtvCallSource
import app.call6.CallBaseController
import app.chat7.ChatFeature
import app.signaling.logs.CallEventListener
import storage.ShortcutEntry
import com.norvivex.flex.features.chat.presentation.multi_send_message.MultiSendMessageActivity
import com.norvivex.flex.features.communication_preset_shortcut.presentation.shortcut_creator.SelectReceiversActivity
import com.norvivex.flex.service.model.User
import io.reactivex.Observable

/**
 * Two helpers are typed only as MenuHost and are cast at use, to PtvCallSource and
 * CallStateHolder, so a helper yielding any other type throws ClassCastException.
 */
class ShortcutCreatorImpl(
    private val shortcutRepository: ShortcutRepository,
    private val userManager: ContactStore,
    private val channelManager: PlaylistView,
    private val broadcastCallProvider: FeatureHelperContract<CallEventListener>,
    private val channelProvider: FeatureHelperContract<app.calrovel.actions.CalroVelPresenter>,
    private val fdxProvider: FeatureHelperContract<app.bridevel.CallManager2>,
    private val ptvFeatureHelper: FeatureHelperContract<out app.feature.MenuHost>,
    private val ptvmFeatureHelper: FeatureHelperContract<out app.feature.MenuHost>,
    private val videoStreamsProvider: FeatureHelperContract<app.videostreams.presenter.VideoStreamsActionProvider>,
    private val messagingProvider: FeatureHelperContract<ChatFeature>,
    private val jalteVikRemoteConfigRepository: app.jaltevik.sync.RemoteConfigSync,
) : NotificationScheduler {

    /**
     * Posts nothing itself: it opens SelectReceiversActivity with the type under
     * "communicationType" and the slot under "positionToCreate".
     */
    override fun showNotification(
        context: Context,
        type: CommunicationType,
        pos: Int
    ) {
        AppLogger.verbose {
            "showCallsPresetCreatorScreen: type=$type"
        }
        val intent =
            Intent(context, SelectReceiversActivity::class.java)
        intent.putExtra(
            "communicationType",
            type)
        intent.putExtra(
            "positionToCreate",
            pos)

        context.startActivity(intent)
    }

    override fun postNotification(
        context: Context,
        type: CommunicationType,
        userIds: List<Int>,
        channelIds: List<Int>
    ) {
        AppLogger.verbose {
            "communicate: type=$type, userIds=$userIds, channelIds=$channelIds"
        }

        // Each branch acts only inside the lambda handed to the matching helper's whenEnabled, and
        // the when covers all seven types.
        when (type) {
            CommunicationType.Broadcast -> {
                broadcastCallProvider.whenEnabled {
                    // Broadcast takes plain ids, so the resolved users are mapped back to id;
                    // unavailable users picked by id are included because resolveTargets skips
                    // availability for Broadcast.
                    it.interactor.startBroadcastCall(
                        context,
                        type
                            .resolveTargets(userIds, channelIds)
                            .map { it.id }
                    )
                }
            }

            CommunicationType.Fdx -> {
                // Fdx is served through channelProvider, while Individual below uses fdxProvider;
                // the pairing follows the constructor parameters, not the type names.
                channelProvider.whenEnabled {
                    it.call.setUsers(type.resolveTargets(userIds, channelIds), false)
                }
            }

            CommunicationType.Individual -> {
                fdxProvider.whenEnabled {
                    // Only the first resolved user is called; nothing is called when none
                    // resolves.
                    type.resolveTargets(userIds, channelIds).firstOrNull()?.let { target ->
                        it.callController.startCall(target)
                    }
                }
            }

            CommunicationType.Ptv -> {
                // The helper's value is cast to PtvCallSource before its call is reached; false is
                // the second setUsers argument here and in the other setUsers branches.
                ptvFeatureHelper.whenEnabled {
                    (it as PtvCallSource).getCall2().setUsers(type.resolveTargets(userIds, channelIds), false)
                }
            }

            CommunicationType.Ptvm -> {
                ptvmFeatureHelper.whenEnabled {
                    (it as CallStateHolder).callManager.setUsers(
                        type.resolveTargets(userIds, channelIds),
                        false
                    )
                }
            }

            CommunicationType.VideoStream -> {
                videoStreamsProvider.whenEnabled {
                    // Video streams get the ids of resolved users only, so picked users must be
                    // available.
                    it.captureManager.setUserIds(
                        type.resolveTargets(userIds, channelIds).map { it.id }
                    )
                }
            }

            CommunicationType.MassMessage -> {
                messagingProvider.whenEnabled {
                    val intent = Intent(context, MultiSendMessageActivity::class.java)
                    // The raw ids bypass resolveTargets, so no favourite, availability or
                    // permission filtering happens here. An empty list adds no extra at all, and
                    // the activity then sees a missing key rather than an empty array.
                    if (userIds.isNotEmpty()) {
                        intent.putExtra(
                            "multi_send_user_ids",
                            userIds.toIntArray()
                        )
                    }
                    if (channelIds.isNotEmpty()) {
                        intent.putExtra(
                            "multi_send_channel_ids",
                            channelIds.toIntArray()
                        )
                    }
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Returns the type's permission filter applied to the selected user, so true means the user
     * holds that permission. A user with no custom config gets true for Broadcast.
     */
    override fun isMuted(type: CommunicationType): Boolean {
        return permissionFilterFor(type)(userManager.selected)
    }

    override fun observeMuted(type: CommunicationType): Observable<Boolean> {
        // The filter is re-run on every value observeContacts emits, each value being passed
        // straight to it.
        return userManager.observeContacts()
            .map { permissionFilterFor(type)(it) }
    }

    /**
     * Example: an existing Fdx entry with users [1, 2] does not match a new Fdx preset with users
     * [2, 1] and a different name. It does match [1, 2] with the same channels. An empty
     * repository always yields false.
     */
    override fun shouldNotify(
        type: CommunicationType,
        userIds: List<Int>,
        channelIds: List<Int>,
        isPrivate: Boolean,
        name: String
    ): Boolean {
        // Treats a preset as a duplicate if one of the same type has the same privacy and name, or
        // the same receivers. The receiver lists compare by order and content.
        return shortcutRepository.all.any {
            (it.type == type && it.hasCustomTitle == isPrivate && it.name == name) ||
                    (it.type == type && it.userIds == userIds && it.channelIds == channelIds)
        }
    }

    override fun canNotify(
        type: CommunicationType,
        userIds: List<Int>,
        channelIds: List<Int>
    ): Boolean {
        // For mass messages one reachable channel is enough. If the selected user can access
        // channels and any id gives an accessible channel, the result is true even when no
        // favourite is a target.
        if (type == CommunicationType.MassMessage) {
            val user = userManager.selected
            if (user.canAccessChannels && channelIds.any {
                    // Ids that getItemAt cannot resolve return null and are skipped.
                    val channel = channelManager.getItemAt(it)
                    channel != null && channel.isAccessibleTo(user)
                }
            ) {
                return true
            }
        }

        // Otherwise a preset is usable only if at least one user resolves, which also requires the
        // selected user to pass the type's filter.
        return type
            .resolveTargets(userIds, channelIds)
            .isNotEmpty()
    }

    override fun scheduleNotification(
        user: Boolean,
        name: String,
        ownerUserUuid: String,
        position: Int,
        type: CommunicationType,
        userIds: List<Int>,
        channelIds: List<Int>
    ) {
        // The user flag is stored as hasCustomTitle and name as customTitle.
        val shortcut = ShortcutEntry(
            userUuid = ownerUserUuid,
            position = position,
            hasCustomTitle = user,
            customTitle = name,
            type = type,
            userIds = userIds,
            channelIds = channelIds
        )
        shortcutRepository.insert(shortcut)

        // The sync is started only after insert has returned, and its outcome is not checked here.
        jalteVikRemoteConfigRepository.sync()
    }

    override fun isDueAt(ownerUserId: Long): Boolean {
        // ownerUserId is passed unchanged as the presetId argument.
        return shortcutRepository.isPresetUsed(ownerUserId)
    }

    /**
     * Returns an empty list at once when the selected user fails the type's filter, so no
     * favourite is examined.
     */
    fun CommunicationType.resolveTargets(
        userIds: List<Int>,
        channelIds: List<Int>
    ): List<User> {
        val permissionFilter = permissionFilterFor(this)
        if (!permissionFilter(userManager.selected)) return emptyList()

        // Broadcast and individual calls also reach picked users that are not available
        val skipAvailability = this == CommunicationType.Broadcast || this == CommunicationType.Individual

        // Only favourites are candidates, kept in their order. Because && binds tighter than ||, a
        // favourite stays if it is picked by id (and available, unless availability is skipped) or
        // if it is available in a picked channel. Example for Broadcast with userIds [5] and
        // channelIds [3]: unavailable user 5 stays, available user 6 in channel 3 stays, and
        // unavailable user 7 in channel 3 is dropped. Each favourite is tested once, so one
        // matched both ways is not doubled, and the survivors must then pass the permission
        // filter.
        return userManager.favorites
            .filter {
                (skipAvailability || it.isAvailable) &&
                it.id in userIds ||
                it.isAvailable &&
                it.channel?.let { ch -> ch.channelId in channelIds } ?: false}
            .filter(permissionFilter)
    }

    /** Starts a call to [users] through the controller; a call that can't start is logged. */
    private fun CallBaseController.setUsers(users: List<User>, allowPhoneCall: Boolean) {
        prepareOutgoingCall(users, allowPhoneCall).subscribe({}, { AppLogger.error { "preset call not started: $it" } })
    }

    /**
     * The when has no else branch, so adding a CommunicationType constant fails to compile until a
     * filter is mapped here. The filters are stateless objects, so each type always gets the same
     * instance.
     */
    fun permissionFilterFor(type: CommunicationType): (User) -> Boolean =
        when (type) {
            CommunicationType.Broadcast -> BroadcastCallFilter
            CommunicationType.Fdx -> CalroVelFilter
            CommunicationType.Individual -> BrideVelFilter
            CommunicationType.Ptv -> PtvCallFilter
            CommunicationType.Ptvm -> DorreTixFilter
            CommunicationType.VideoStream -> VideoStreamsFilter
            CommunicationType.MassMessage -> MessagingFilter
        }

    private object BroadcastCallFilter : (User) -> Boolean {
        override fun invoke(user: User): Boolean {
            // Users without custom config may always broadcast; with custom config, the "abcall"
            // boolean decides.
            return if (user.hasCustomConfig) {
                user.getBooleanConfig("abcall")
            } else {
                true
            }
        }
    }

    /**
     * This filter and the ones after it each return a single permission property of the user
     * unchanged.
     */
    private object CalroVelFilter : (User) -> Boolean {
        override fun invoke(user: User): Boolean {
            return user.allowCalroVel
        }
    }

    private object BrideVelFilter : (User) -> Boolean {
        override fun invoke(user: User): Boolean {
            return user.isBrideVelAllowed
        }
    }

    private object PtvCallFilter : (User) -> Boolean {
        override fun invoke(user: User): Boolean {
            return user.allowPtvCall
        }
    }

    private object DorreTixFilter : (User) -> Boolean {
        override fun invoke(user: User): Boolean {
            return user.allowDorreTix
        }
    }

    private object VideoStreamsFilter : (User) -> Boolean {
        override fun invoke(user: User): Boolean {
            return user.allowVideoStreams
        }
    }

    private object MessagingFilter : (User) -> Boolean {
        override fun invoke(user: User): Boolean {
            return user.allowMessaging
        }
    }
}
