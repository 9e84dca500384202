package features

/** A request to use a feature while it is enabled, under the name the chat's photo choice uses. */
typealias FeatureRequest<T> = app.feature.FeatureHelper<T>
