package app.subfeature

/** A sub-feature row of the features status screen (a status tree's value node): its title, value and state. */
data class SubFeature(
    val id: Long,
    val title: String,
    val description: String,
    val status: Boolean,
)
