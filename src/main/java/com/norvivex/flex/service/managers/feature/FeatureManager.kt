package com.norvivex.flex.service.managers.feature

/** The app's feature manager, under the name the guard tour screens import. */
typealias FeatureManager = app.features2.FeatureManager
