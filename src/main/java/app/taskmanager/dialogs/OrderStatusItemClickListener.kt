/*
 * Applies the tapped status to the dialog's order and then closes the dialog. Once the task
 * manager feature is enabled, it reads the status id from the tapped pair. It then calls
 * changeStatus with the order id, that status id, and the device's last position as "lat,lon", but
 * only when the selected contact reports GPS as enabled, available and with a non-zero fix;
 * otherwise the position is null.
 */
package app.taskmanager.dialogs

import android.location.Location
import android.view.View
import android.widget.AdapterView
import app.contacts.ContactStore
import app.connection2.AppProvider

class OrderStatusItemClickListener(val owner: OrderStatusDialog) : AdapterView.OnItemClickListener {

    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        owner.featureLoader.whenEnabled { emc ->

            val binding = owner.binding!!
            val listview: AdapterView<*> = binding.statusList
            val adapter = listview.adapter
            // position indexes the same (id, name) list that the dialog gave to StatusAdapter.
            val status = adapter?.getItem(position) as Pair<Int, String>
            val statusId = status.first

            val user = AppProvider.current!!.get(ContactStore::class.java).getSelected()
            val location = user.location
            // A fix with either coordinate at exactly 0.0 counts as inactive. For example, (0.0,
            // 13.4) sends null.
            val userGpsActive = user.gpsEnabled && user.gpsAvailable && location != null &&
                location.latitude != 0.0 && location.longitude != 0.0
            if (userGpsActive) {
                val lastLocation: Location? =
                    owner.locationProvider.getLastLocation()

                emc.getCurrentTaskService()
                    .changeStatus(
                        owner.orderId,
                        statusId,
                        if (lastLocation != null) lastLocation.latitude.toString() + "," + lastLocation.longitude else null
                    )
            } else {
                emc.getCurrentTaskService().changeStatus(owner.orderId, statusId, null)
            }
            // The dismiss comes after the changeStatus call has been made.
            owner.dismiss()
        }
    }
}
