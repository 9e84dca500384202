/*
 * Returns enableWifiTest from LwpSubCategoryFactory.currentProperties(outer), read again on every
 * call.
 */
package app.feature.status

class WifiTestSupplier(val outer: LwpSubCategoryFactory) : () -> Boolean {
    override fun invoke() = LwpSubCategoryFactory.currentProperties(outer).enableWifiTest
}
