/*
 * Returns enableBluetoothTest from LwpSubCategoryFactory.currentProperties(outer), read again on
 * every call.
 */
package app.feature.status

class BluetoothTestSupplier(val outer: LwpSubCategoryFactory) : () -> Boolean {
    override fun invoke() = LwpSubCategoryFactory.currentProperties(outer).enableBluetoothTest
}
