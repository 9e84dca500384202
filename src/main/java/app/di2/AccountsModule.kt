/*
 * Registers AccountsSelectViewModel as a kind 2 definition built by SpinnerKeyListener and adds it
 * to module.pending. It then flags that same object as a view model, after it has been added.
 */
package app.di2

import app.definition.BeanDefinition
import app.di.Definitions
import app.module.Module
import com.norvivex.flex.features.accounts.AccountsSelectViewModel
import org.koin.android.viewmodel.dsl.setIsViewModel

object AccountsModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        // kind: 1 = single instance, 2 = new instance per request
        val definition = BeanDefinition(
            module.store,
            (AccountsSelectViewModel::class),
            null,
            SpinnerKeyListener,
            2,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        definition.setIsViewModel()
    }
}
