package profilestatus

import app.core.BaseFeature
import io.reactivex.disposables.Disposable

/** The presenter's current subscription in the property form the status presenters assign it by. */
internal var BaseFeature.disposer: Disposable
    get() = getDisposer()
    set(value) = setDisposer(value)
