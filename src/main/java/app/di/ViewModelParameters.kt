package app.di

/** The view-model parameters builder under the name the receiver picker uses. */
typealias ViewModelParameters = params.ArgumentsBuilder
