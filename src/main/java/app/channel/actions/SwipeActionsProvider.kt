/*
 * Supplies the swipe actions for a list of users: one left action that opens a chat and two right
 * actions, a video push and a direct individual call. Each action looks up the user at the swiped
 * position and asks a feature from the FeatureManager for its items. It then picks the item whose
 * title matches a fixed string resource, and actionEnabled runs the same lookup with any instead
 * of firstOrNull. The push action re-runs resolveActiveFeature in its icon, action and enabled
 * check to choose between DorreTixFeature and PtvCallFeature. changes tells listeners on the UI
 * scheduler when any of the four features is toggled.
 */
package app.channel.actions

import app.contacts.selected
import app.call9.PtvCallFeature
import app.chat7.ChatFeature
import app.contacts.ContactStore
import app.feature.Feature
import app.features2.FeatureManager
import app.bridevel.CallManager2
import app.dorretix.DorreTixFeature
import app.swipe.SwipeAction
import app.swipe.SwipeActionSource
import app.ui.base.SchedulerProvider
import com.norvivex.flex.ctech.R
import io.reactivex.Observable

/**
 * Nothing is cached: every read of an action list and every lambda call queries userManager and
 * featureManager again, so results follow the current feature and contact state.
 */
class SwipeActionsProvider(
    private val featureManager: FeatureManager,
    private val userManager: ContactStore,
    private val schedulerProvider: SchedulerProvider,
) : SwipeActionSource {

    /**
     * Because this is a getter, each read builds a new list with new lambdas.
     */
    override val leftActions: List<SwipeAction> get() {
        return listOf(
            SwipeAction(
                iconRes = { R.drawable.ic_swipe_action_chat },
                action = { position, callbacks ->
                    val user = userManager[position]
                    callbacks.onEvent(
                        featureManager.getFeature(ChatFeature::class.java)
                            ?.getItems(user)
                            ?.firstOrNull { it.title == R.string.feature_user_chat_action }
                    )
                },
                actionEnabled = { position ->
                    val user = userManager[position]
                    featureManager.getFeature(ChatFeature::class.java)
                        ?.getItems(user)
                        ?.any { it.title == R.string.feature_user_chat_action }
                        ?: false
                },
            )
        )
    }

    override val rightActions: List<SwipeAction> get() {
        return listOf(
            SwipeAction(
                iconRes = ::resolvePushIcon,
                action = { position, callbacks ->
                    val user = userManager[position]
                    val pushFeature = resolveActiveFeature(position)
                    val pushActionTitle = if (pushFeature is DorreTixFeature) {
                        // This choice must match the one in actionEnabled below, so that an
                        // enabled action finds the same item. When pushFeature is null the plain
                        // title is chosen and onEvent receives null.
                        R.string.action_user_video_push_ptvm_title
                    } else {
                        R.string.action_user_video_push_title
                    }
                    callbacks.onEvent(
                        pushFeature
                            ?.getItems(user)
                            ?.firstOrNull { it.title == pushActionTitle }
                    )
                },
                actionEnabled = { position ->
                    val user = userManager[position]
                    val pushFeature = resolveActiveFeature(position)
                    val selectedContact = userManager.selected
                    val pushEnabled = if (pushFeature is DorreTixFeature) {
                        // This flag comes from userManager.selected, not from the user at
                        // position. resolveActiveFeature has already checked the positional user,
                        // so both must hold for the action to be enabled.
                        selectedContact.isPtvmEnabled
                    } else {
                        selectedContact.isPtvEnabled
                    }
                    val pushActionTitle = if (pushFeature is DorreTixFeature) {
                        R.string.action_user_video_push_ptvm_title
                    } else {
                        R.string.action_user_video_push_title
                    }
                    pushEnabled &&
                        pushFeature
                            ?.getItems(user)
                            ?.any { it.title == pushActionTitle }
                            ?: false
                },
            ),
            SwipeAction(
                iconRes = { R.drawable.ic_swipe_action_direct_individuall_call },
                action = { position, callbacks ->
                    val user = userManager[position]
                    callbacks.onEvent(
                        featureManager.getFeature(CallManager2::class.java)
                            ?.getItems(user)
                            ?.firstOrNull { it.title == R.string.action_user_direct_individual_call_title }
                    )
                },
                actionEnabled = { position ->
                    val user = userManager[position]
                    val selectedContact = userManager.selected
                    selectedContact.ichEnabled && selectedContact.individualCallsEnabled &&
                        featureManager.getFeature(CallManager2::class.java)
                            ?.getItems(user)
                            ?.any { it.title == R.string.action_user_direct_individual_call_title }
                            ?: false
                },
            ),
        )
    }

    /**
     * Each observeFeature stream emits only after a real change of its enabled flag. Merging them
     * lets one subscription refresh all swipe actions. For example, if the chat stream's enabled
     * values go true, true, false, one event is emitted here.
     */
    override val changes: Observable<Any>
        get() {
            return Observable.merge(
                observeFeature(ChatFeature::class.java),
                observeFeature(CallManager2::class.java),
                observeFeature(PtvCallFeature::class.java),
                observeFeature(DorreTixFeature::class.java),
            )
                .observeOn(schedulerProvider.ui())
        }

    /**
     * Prefers DorreTixFeature over PtvCallFeature. Either is returned only when the user at this
     * position exists, has isIchEnabled, and has the matching PTVM or PTV flag. Otherwise this
     * returns null.
     */
    private fun resolveActiveFeature(position: Int): Feature? {
        // The user is looked up again in each branch. A missing user makes the safe call give
        // null, so the check with == true fails and that feature is skipped.
        val ptvFeature = featureManager.getFeature(DorreTixFeature::class.java)
        if (ptvFeature != null) {
            val user = userManager[position]
            if (user?.isIchEnabled == true && user.isPtvmEnabled) {
                return ptvFeature
            }
        }
        val ptvCallFeature = featureManager.getFeature(PtvCallFeature::class.java)
        if (ptvCallFeature != null) {
            val user = userManager[position]
            if (user?.isIchEnabled == true && user.isPtvEnabled) {
                return ptvCallFeature
            }
        }
        return null
    }

    private fun resolvePushIcon(position: Int): Int {
        val feature = resolveActiveFeature(position)
        // A null feature falls through to the PTV icon, so that icon is returned even when no push
        // feature applies and the action is disabled.
        return if (feature is DorreTixFeature) {
            R.drawable.ic_swipe_action_ptvm
        } else {
            R.drawable.ic_swipe_action_ptv
        }
    }

    /**
     * distinctUntilChanged drops repeated enabled values, and skip(1) then drops the first
     * distinct value, which is the current state, so only later toggles are emitted. Each toggle
     * is mapped to a new Any so the four streams can be merged under one type.
     */
    private fun <T : Feature> observeFeature(clazz: Class<T>): Observable<Any> {
        return featureManager.getFeatureStream(clazz)
            .map { event -> event.enabled }
            .distinctUntilChanged()
            .skip(1)
            .map { Any() }
    }
}
