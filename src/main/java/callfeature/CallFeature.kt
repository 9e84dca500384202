package callfeature

/** The individual call feature (its dialogs' presenter, toasts, options) under the name the call's handlers take it by. */
typealias CallFeature = app.bridevel.CallManager2
