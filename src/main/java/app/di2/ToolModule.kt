/*
 * Registers the category feature: two category factories, the category repository, a list use case
 * and a detail use case. The detail use case is the definition flagged by setIsViewModel, even
 * though its type is named as a use case. All five are null-qualified, so no registration relies
 * on another having run first.
 */
package app.di2

import app.feature.status.CategoryFactoryProvider
import app.feature.status.LwpSubCategoryFactory
import categorydata.CategoryRepository
import categorydetail.CategoryDetailUseCase
import menu.CategoryListUseCase
import definition.BeanDefinition
import app.di.Definitions
import app.module.Module
import org.koin.android.viewmodel.dsl.setIsViewModel
import kotlin.reflect.KClass

object ToolModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        val scope = module.store
        val secondaryTypes = emptyList<KClass<*>>()
        // The three factory and repository definitions pass 1 as the fifth argument; the two use
        // cases pass 2.
        Definitions.addDefinition(module.pending, BeanDefinition(scope, LwpSubCategoryFactory::class, null, LwpSubCategoryFactoryProvider, 1, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, CategoryFactoryProvider::class, null, CategoryFactoryImplProvider, 1, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, CategoryRepository::class, null, CategoryRepositoryFactory, 1, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, CategoryListUseCase::class, null, CategoryListFactory, 2, secondaryTypes, module.createConfig(false)))
        // Kept in a local so setIsViewModel can mark this CategoryDetailUseCase definition after
        // it is added to module.pending.
        val viewModelDefinition = BeanDefinition(scope, CategoryDetailUseCase::class, null, CategoryDetailFactory, 2, secondaryTypes, module.createConfig(false))
        Definitions.addDefinition(module.pending, viewModelDefinition)
        viewModelDefinition.setIsViewModel()
    }
}
