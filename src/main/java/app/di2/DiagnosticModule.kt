/*
 * Registers a null-qualified FloorPlansSource and the FloorPlansViewModel on module.pending, both
 * built against module.store with an empty secondary-type list; the view model is flagged with
 * setIsViewModel after being added.
 */
package app.di2

import definition.BeanDefinition
import app.di.Definitions
import app.floorplan.FloorPlansSource
import app.floorplan.view.FloorPlansViewModel
import app.module.Module
import org.koin.android.viewmodel.dsl.setIsViewModel
import kotlin.reflect.KClass

object DiagnosticModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        val secondaryTypes = emptyList<KClass<*>>()
        val scope = module.store
        Definitions.addDefinition(module.pending, BeanDefinition(scope, FloorPlansSource::class, null, ActivityServiceProvider, 2, secondaryTypes, module.createConfig(false)))
        // Kept in a local so the same definition can be marked as a view model once added.
        val viewModelDefinition = BeanDefinition(scope, FloorPlansViewModel::class, null, DialerViewModelDefinition, 2, secondaryTypes, module.createConfig(false))
        Definitions.addDefinition(module.pending, viewModelDefinition)
        viewModelDefinition.setIsViewModel()
    }
}
