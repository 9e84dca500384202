package features

/** The full-duplex call dashboard (CallPresenter) under the name the Telo 300K call screen's view model takes it by. */
typealias FeaturesFacade = app.call.CallDashboard
