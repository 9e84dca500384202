package app.mute

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import ui.mute.MuteButtonView
import ui.presenter.IShortcutsBasePresenter

/**
 * The mute tile's presenter (MuteController's shortcut): the tile shows the mute button's state
 * and countdown while it is attached, and a press is the mute button's press (onUpdate), as the
 * hot buttons' mute button does.
 */
class BeaconMapController(private val muteButton: MuteButtonPresenter) : IShortcutsBasePresenter<MuteButtonView> {

    private val subscriptions = CompositeDisposable()

    override fun bindView(view: MuteButtonView) {
        subscriptions.clear()
        view.setProgressMax(muteButton.getMuteCount())
        subscriptions.add(muteButton.getStateFlow().observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
            if (state == MuteState.ACTIVE) view.showActive() else view.showNotActive()
        })
        subscriptions.add(muteButton.getCountFlow().observeOn(AndroidSchedulers.mainThread()).subscribe { view.setProgress(it) })
    }

    override fun unBindView() = subscriptions.clear()

    override fun onShortPressed() = muteButton.onUpdate()

    override fun onLongPressed() {}

    /** The tile view (MuteButton) reports a click as start(). */
    override fun start() = onShortPressed()
}
