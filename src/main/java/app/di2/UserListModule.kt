/*
 * Registers three kind 2 definitions, SwipeActionSource, WorkgroupUseCase and UserListViewModel,
 * and passes only the UserListViewModel one to a.
 */
package app.di2

import app.swipe.SwipeActionSource
import com.norvivex.flex.features.user_list.presentation.UserListViewModel
import org.koin.android.viewmodel.dsl.a
import org.koin.core.qualifier.Qualifier
import qualifier.QualifierFactory
import workgroup2.WorkgroupUseCase

object UserListModule : Function1<ur.Module, Unit> {
    override fun invoke(mod: ur.Module) {
        // The only qualifier in this module, built by QualifierFactory.of from
        // SwipeListType.USER_LIST; the other two definitions pass null in that slot.
        val userListQualifier: Qualifier = QualifierFactory.of(SwipeActionSource.SwipeListType.USER_LIST)
        // definition kind: 1 = single, 2 = factory
        var definition: rr.BeanDefinition<SwipeActionSource> = rr.BeanDefinition(mod.a, SwipeActionSource::class, userListQualifier, SwipeActionsProviderFactory::createInstance, 2, emptyList(), mod.a(false))
        m2.Definitions.b(mod.d, definition)
        // Unlike the SwipeActionSource above, whose builder is the function reference
        // SwipeActionsProviderFactory::createInstance, this and the next definition use named
        // builder values.
        var definition2: rr.BeanDefinition<WorkgroupUseCase> = rr.BeanDefinition(mod.a, WorkgroupUseCase::class, null, WorkgroupUseCaseFactory, 2, emptyList(), mod.a(false))
        m2.Definitions.b(mod.d, definition2)
        var definition3: rr.BeanDefinition<UserListViewModel> = rr.BeanDefinition(mod.a, UserListViewModel::class, null, UserListViewModelFactory, 2, emptyList(), mod.a(false))
        m2.Definitions.b(mod.d, definition3)
        a(definition3)
    }
}
