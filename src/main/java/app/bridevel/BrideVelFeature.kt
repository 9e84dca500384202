package app.bridevel

/** The individual call feature, declared in app.calldialog2. */
typealias BrideVelFeature = app.calldialog2.BrideVelFeature
