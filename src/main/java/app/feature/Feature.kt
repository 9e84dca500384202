package app.feature

/** A feature, under the name the hardware keys' feature injectors use. */
typealias Feature = MenuHost

/** The feature helper that Koin hands out for a feature class (ButtonController's injectors). */
typealias FeatureInjector<T> = FeatureHelper<T>
