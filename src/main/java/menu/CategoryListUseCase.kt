/*
 * Builds the menu's root node over six category subtrees and emits it as an observable. The
 * observable emits again when the synchronised flag or the user properties change. Both input
 * streams are seeded with a start value and deduplicated, so combineLatest emits the root at once
 * instead of waiting for real data. The combiner hands back the same root object each time, so
 * subscribers receive repeated emissions of one tree.
 */
package menu

import app.emergency9.EmergencyApi
import app.feature.status.CategoryFactoryProvider
import app.ui.base.SchedulerProvider
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import connection2.ConnectionManager
import io.reactivex.Observable
import app.tree.ParentNode
import usecase.ObservableUseCase

class CategoryListUseCase(
  private val categoryFactoryProvider: CategoryFactoryProvider,
  private val connectionManager: ConnectionManager,
  private val gatewayHelper: EmergencyApi,
  schedulerProvider: SchedulerProvider
) : ObservableUseCase<ParentNode, ObservableUseCase.NoParams>(schedulerProvider) {
  override fun buildUseCaseObservable(params: ObservableUseCase.NoParams): Observable<ParentNode> {
    // Starts as true, so the menu first acts as synchronised before any connection state arrives.
    val isSynchronised = connectionManager.observeConnection()
      .map(SynchronisedFilter)
      .startWith(true)
      .distinctUntilChanged()
    val lwpUserProperties = gatewayHelper.observeUserProperties()
      .startWith(LwpUserProperties.EMPTY)
      .distinctUntilChanged()

    val root = ParentNode(
      listOf(
        categoryFactoryProvider.createCategory(CategoryFactoryProvider.Category.LICENSED).create(),
        categoryFactoryProvider.createCategory(CategoryFactoryProvider.Category.EMERGENCY).create(),
        categoryFactoryProvider.createCategory(CategoryFactoryProvider.Category.CHANNELS).create(),
        categoryFactoryProvider.createCategory(CategoryFactoryProvider.Category.MAP).create(),
        categoryFactoryProvider.createCategory(CategoryFactoryProvider.Category.REMOTE_CONTROL).create(),
        categoryFactoryProvider.createCategory(CategoryFactoryProvider.Category.MISCELLANEOUS).create()
      )
    )
    // Children get their parent link only here, after the root node is built.
    root.children.forEach { it.parent = root }

    return Observable.combineLatest(
      isSynchronised,
      lwpUserProperties,
      Observable.just(root),
      TreeEntitySelector
    )
  }
}
