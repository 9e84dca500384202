package app.di2

import app.emergency9.EmergencyApi
import app.feature.status.CategoryFactoryProvider
import app.ui.base.SchedulerProvider
import categorydata.CategoryRepository
import categorydetail.CategoryDetailUseCase
import connection2.ConnectionManager
import menu.CategoryListUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// ToolModule's definitions (the features-status screen) by the classes' constructors.

internal object CategoryRepositoryFactory : (Scope, ParametersHolder) -> CategoryRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): CategoryRepository = CategoryRepository()
}

internal object CategoryListFactory : (Scope, ParametersHolder) -> CategoryListUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): CategoryListUseCase = CategoryListUseCase(
        scope.get<CategoryFactoryProvider>(),
        scope.get<ConnectionManager>(),
        scope.get<EmergencyApi>(),
        scope.get<SchedulerProvider>()
    )
}

internal object CategoryDetailFactory : (Scope, ParametersHolder) -> CategoryDetailUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): CategoryDetailUseCase = CategoryDetailUseCase()
}
