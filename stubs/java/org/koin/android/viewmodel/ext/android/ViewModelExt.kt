// Stand-in for Koin 2's view-model extensions (org.koin.android.viewmodel.ext.android), which
// koin-android 3.5 no longer has: each forwards to Koin 3's org.koin.androidx.viewmodel.ext.android.
package org.koin.android.viewmodel.ext.android

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.android.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel as koinGetViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel as koinViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

inline fun <reified T : ViewModel> Fragment.viewModel(
    qualifier: Qualifier? = null,
    noinline owner: () -> ViewModelOwner = { ViewModelOwner.from(this) },
    noinline parameters: ParametersDefinition? = null
): Lazy<T> = koinViewModel(qualifier, { owner().storeOwner }, null, parameters)

inline fun <reified T : ViewModel> ComponentActivity.viewModel(
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<T> = koinViewModel(qualifier, null, parameters)

inline fun <reified T : ViewModel> Fragment.getViewModel(
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null
): T = koinGetViewModel(qualifier, { this }, null, parameters)

/** Koin 2's form with the class given and the owner of the view-model store. */
fun <T : ViewModel> Fragment.getViewModel(
    qualifier: Qualifier? = null,
    owner: () -> ViewModelOwner = { ViewModelOwner.from(this) },
    clazz: KClass<T>,
    parameters: ParametersDefinition? = null
): T = FragmentExtKt.a(this, owner, clazz, parameters)

inline fun <reified T : ViewModel> ComponentActivity.getViewModel(
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null
): T = koinGetViewModel(qualifier, null, parameters)

/** The activity's view model, shared by its fragments. */
inline fun <reified T : ViewModel> Fragment.sharedViewModel(
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<T> = activityViewModel(qualifier, { requireActivity() }, null, parameters)

/** Fragment.viewModel under its minified facade name, with the class given. */
object FragmentExtKt {
    @JvmStatic
    @OptIn(KoinInternalApi::class)
    fun <T : ViewModel> a(fragment: Fragment, owner: () -> ViewModelOwner, clazz: KClass<T>, parameters: ParametersDefinition?): T =
        org.koin.androidx.viewmodel.resolveViewModel(clazz, owner().storeOwner.viewModelStore, null, fragment.defaultViewModelCreationExtras,
            null, fragment.getKoinScope(), parameters)
}
