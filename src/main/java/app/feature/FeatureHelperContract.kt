/*
 * Declares the feature-access operations that FeatureHelper implements for one MenuHost feature
 * type.
 */
package app.feature

import io.reactivex.Observable

interface FeatureHelperContract<_FEATURE> where _FEATURE : MenuHost {
    fun getFeature(): _FEATURE?

    fun observeFeature(): Observable<_FEATURE>

    fun setEnabled(isEnabled: Boolean)

    fun whenEnabled(consumer: (_FEATURE) -> Unit): FeatureHelper<_FEATURE>
}
