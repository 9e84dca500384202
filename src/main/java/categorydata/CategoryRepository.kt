package categorydata

/**
 * The features-status categories' store as ToolModule registers it (one shared instance). Nothing
 * reads it yet: the status tree is built by CategoryFactoryProvider and CategoryListUseCase.
 */
class CategoryRepository
