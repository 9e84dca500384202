/*
 * Given a chat feature, subscribes to its unread-count stream and drops repeated counts. Each new
 * count goes to an options-menu refresher on the Android main thread, and errors go to
 * ExceptionLogger.
 */
package app.startup2

import app.chat7.ChatFeature
import usecase.ObservableUseCase
import com.norvivex.flex.app.main.view.MainDrawerActivity
import io.reactivex.android.schedulers.AndroidSchedulers

class DrawerStateSubscriber(
    private val activity: MainDrawerActivity
) : (ChatFeature) -> Unit {
    override fun invoke(chatFeature: ChatFeature): Unit = with(activity) {
        disposables.add(chatFeature.unreadCountRepository.value
            .execute(ObservableUseCase.Params())
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(OptionsMenuRefresher(this), ExceptionLogger)
        )
    }
}
