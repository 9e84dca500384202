package app.callscreen

import app.channel.PlaylistView
import app.contacts.ContactStore
import app.feature.FeatureHelperContract
import app.ralbevex.RalbeVexModel
import app.ui.base.DefaultSchedulerProvider
import app.ui.base.SchedulerProvider
import clicklisteners.HotButtonsView

/**
 * Implements qr.KoinLookupComponent so it can pass itself as the koin source for the talk service lookup.
 */
class PlayerState(
        val channelManager: PlaylistView,
        val userManager: ContactStore,
        val onDismiss: (() -> Unit)?
) : qr.KoinLookupComponent {

    private val schedulers: SchedulerProvider = DefaultSchedulerProvider()
    /**
     * Synchronized lazy, so concurrent first accesses share one lookup; a failed lookup is retried
     * on the next access.
     */
    val lazyService: Lazy<FeatureHelperContract<*>> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ResolveWithDefaultLambda(this, ResolveTalkServiceLambda)() as FeatureHelperContract<*> }
    private val talkService by lazyService

    private val contactsSubj = lq.a_2.c(emptyList<RalbeVexModel>())
    private val mutedSubj = lq.a_2.c(false)
    private val onHoldSubj = lq.a_2.c(false)
    private val expandedSubj = lq.a_2.c(false)
    private val stateSubj = lq.a_2.c(HotButtonsView.ButtonState.HIDDEN)
    private val notifyMuteClickSubject = lq.b_2<Boolean>()
    private val changeContactByIndexSubject = lq.b_2<Int>()
    /** The panel's message ids (string resources) for the view to show; the hot buttons fragment posts them. */
    val indexEvents get() = changeContactByIndexSubject
    /** The panel's streams as the hot buttons presenter binds them to its view, and the schedulers it observes them on. */
    val contacts get() = contactsSubj
    val muted get() = mutedSubj
    val onHold get() = onHoldSubj
    val expanded get() = expandedSubj
    val callState get() = stateSubj
    val muteEvents get() = notifyMuteClickSubject
    val stateHolder get() = schedulers

    val disposables = pp.a_2()

}
