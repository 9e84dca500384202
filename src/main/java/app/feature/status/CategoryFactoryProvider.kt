/*
 * Chooses a category factory by enum value; callers name the category they want through Category.
 */
package app.feature.status

interface CategoryFactoryProvider {

    enum class Category {
        LICENSED,
        EMERGENCY,
        CHANNELS,
        MAP,
        REMOTE_CONTROL,
        MISCELLANEOUS
    }

    fun createCategory(
        category: Category
    ): CategoryFactory
}
