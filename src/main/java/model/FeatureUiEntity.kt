package model

import app.subfeature.SubFeature

/** A feature row of the features status screen (a status tree's toggle node): on or off, and its sub-features. */
data class FeatureUiEntity(
    val id: Long,
    val name: String,
    val active: Boolean,
    val expanded: Boolean,
    val subCategories: List<SubFeature>,
)
