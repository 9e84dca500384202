package listeners2

import app.contacts.ContactStore
import app.connection2.AppProvider
import app.debuglog.VideoStreamsViewModel
import app.model.User2
import app.upload.UserConfigViewModel
import com.norvivex.flex.features.logout.PasswordDialog
import com.norvivex.flex.legacy.databinding.FragmentDebugUserConfigBinding
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

// FragmentClickListener's call forms: RxJava Completable's operators under their short names, and
// the screens' members under the names its branches read.

internal fun Completable.p(scheduler: Scheduler): Completable = subscribeOn(scheduler)
internal fun Completable.l(scheduler: Scheduler): Completable = observeOn(scheduler)
internal fun Completable.e(onFinally: Action): Completable = doFinally(onFinally)
internal fun Completable.f(onSubscribe: Consumer<in Disposable>): Completable = doOnSubscribe(onSubscribe)
internal fun Completable.a(observer: CompletableObserver) = subscribe(observer)

internal val FragmentDebugUserConfigBinding.fieldNameEdit get() = fieldNameInput
internal val FragmentDebugUserConfigBinding.fieldValueEdit get() = fieldValueInput
internal val UserConfigViewModel.postResult get() = statusLiveData
internal val UserConfigViewModel.schedulers get() = schedulerProvider

internal fun PasswordDialog.showMessage(resId: Int) = setHintResource(resId)

/** The logout check's source: the signed-in user, whose logout key the typed phrase must match. */
internal object LogoutFeature {
    fun observePassword(): Observable<User2> =
        Observable.fromCallable { AppProvider.getComponent(ContactStore::class.java)!!.getSelected() }
}

internal val PasswordDialog.logoutFeature get() = LogoutFeature

/** The capture screen's toolbar tap shows the stream's users from the start again. */
internal fun VideoStreamsViewModel.showInitialPosition() = captureActive.onNext(true)
