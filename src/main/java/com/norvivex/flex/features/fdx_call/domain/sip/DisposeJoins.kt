package com.norvivex.flex.features.fdx_call.domain.sip

/** Keeps a subscription until the manager is disposed. */
internal fun app.ui.base.DisposeHolder.setDisposer(d: app.disposables.Disposable) {
    disposer = d
}
