package profilestatus

import app.core.BaseFeature

/** The presenter's current subscription in the property form the status presenters assign it by. */
internal var BaseFeature.disposer: pp.b_2
    get() = getDisposer()
    set(value) = setDisposer(value)
