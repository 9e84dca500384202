/*
 * Registers one view model, WelsaFenTodoViewModel, built by WelsaFenTodoViewModelDefinition
 * against module.store with no qualifier.
 */
package app.di2

import com.norvivex.flex.features.guard_tour.todo.WelsaFenTodoViewModel
import definition.BeanDefinition
import app.di.Definitions
import app.module.Module
import org.koin.android.viewmodel.dsl.setIsViewModel
import kotlin.reflect.KClass

object WelsaFenModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        val secondaryTypes = emptyList<KClass<*>>()
        val scope = module.store
        // Held in a local so that setIsViewModel can flag it after addDefinition appends it to
        // module.pending.
        val viewModelDefinition = BeanDefinition(scope, WelsaFenTodoViewModel::class, null, WelsaFenTodoViewModelDefinition, 2, secondaryTypes, module.createConfig(false))
        Definitions.addDefinition(module.pending, viewModelDefinition)
        viewModelDefinition.setIsViewModel()
    }
}
