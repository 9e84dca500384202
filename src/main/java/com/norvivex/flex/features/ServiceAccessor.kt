// A feature's helper (run an action when the feature is enabled) under the name the user list uses.
package com.norvivex.flex.features

typealias ServiceAccessor<T> = app.feature.FeatureHelper<T>
