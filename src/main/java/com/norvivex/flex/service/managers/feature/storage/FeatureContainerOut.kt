package com.norvivex.flex.service.managers.feature.storage

/** A feature change as FeatureManager.observeFeatureChanges emits it. */
typealias FeatureContainerOut = app.events.FeatureEvent
