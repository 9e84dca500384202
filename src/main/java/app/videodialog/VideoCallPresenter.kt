package app.videodialog

import app.audio.mute.AudioMuteUseCase
import app.navigation.Navigator
import app.videocall.VideoCallComponent
import app.core.LifecyclePresenter
import koin.KoinComponent
import app.connection2.AppProvider

/**
 * Video call presenter.
 *
 * @param interactor Video call interactor.
 */
class VideoCallPresenter(val interactor: VideoCallComponent) : LifecyclePresenter(), KoinComponent {

    val state = lq.a_2.c(TTVideoDialogContainer())

    /**
     * Resolved at construction; AppProvider.app must already be set, or this throws.
     */
    val service: Navigator = AppProvider.app!!.get(Navigator::class.java)

    /**
     * Looked up in Koin on first access, not at construction.
     */
    private val lazyService: Lazy<AudioMuteUseCase> = lazy { getKoin().get<AudioMuteUseCase>() }

    /** Shows each dialog state on [view], on the main thread, until the view is unbound. */
    fun bindView(view: TtVideoDialogView) {
        setDisposer(
            state.observeOn(op.a_2.a())
                .compose(bindToLifecycle2<TTVideoDialogContainer>(view))
                .subscribe(SetStateFunction(view), ExceptionLogger)
        )
    }

    fun unbindView(view: TtVideoDialogView) = emitView(view)

    /** The user accepts the incoming call: the dialog waits (Loading) while the call starts. */
    fun onUserOk() {
        state.onNext(TTVideoDialogContainer(VideoDialogViewState.Loading, state.value?.user.orEmpty()))
        interactor.onDialogOk()
    }

    /** The user declines the incoming call or cancels the outgoing one. */
    fun onUserCancel() = interactor.onDialogCancel()
}
