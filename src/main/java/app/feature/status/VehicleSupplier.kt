/*
 * Returns the vehicle flag of LwpSubCategoryFactory.currentProperties(outer), read again on each
 * call.
 */
package app.feature.status

class VehicleSupplier(val outer: LwpSubCategoryFactory) : () -> Boolean {
    override fun invoke() = LwpSubCategoryFactory.currentProperties(outer).vehicle
}
