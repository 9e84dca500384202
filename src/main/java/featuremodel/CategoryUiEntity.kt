package featuremodel

import model.FeatureUiEntity

/** A category row of the features status screen (a status tree's group node) and its features. */
data class CategoryUiEntity(
    val id: Long,
    val name: String,
    val expanded: Boolean,
    val subCategories: List<FeatureUiEntity>,
)
