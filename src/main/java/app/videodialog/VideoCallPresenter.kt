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

    private val state = lq.a_2.c(TTVideoDialogContainer())

    /**
     * Resolved at construction; AppProvider.app must already be set, or this throws.
     */
    private val service: Navigator = AppProvider.app!!.get(Navigator::class.java)

    /**
     * Looked up in Koin on first access, not at construction.
     */
    private val lazyService: Lazy<AudioMuteUseCase> = lazy { getKoin().get<AudioMuteUseCase>() }
}
