/*
 * Lets the user pick a new status for one order from a list, and keeps the order id when the
 * fragment is recreated. The view binding lives from onCreateView until onDestroyView.
 * onViewCreated restores orderId and sets the title font, and once the task manager feature is
 * enabled it fills the list from NewTaskManagerAdapter.statuses as (id, name) pairs. Row taps go
 * to OrderStatusItemClickListener, which reads this dialog's binding, orderId and
 * locationProvider. StatusAdapter shows only the name of each pair.
 */
package app.taskmanager.dialogs

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.accounts.handlers.SelectClickListener
import app.feature.FeatureHelper
import app.location.IndoorPositionSource
import app.ptt5.ClickListener
import app.taskmanager2.NewTaskManagerAdapter
import app.taskmanager2.TaskManagerAdapter
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssueStatus
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.FragmentOrderChangeStatusBinding
import app.connection2.AppProvider
import typeface.Typefaces

class OrderStatusDialog : DialogFragment() {

    var orderId = -1
    val featureLoader: FeatureHelper<TaskManagerAdapter> = FeatureHelper(
        TaskManagerAdapter::class.java
    )
    /**
     * Non-null only between onCreateView and onDestroyView. Every binding!! in this class and in
     * the click listener depends on that window.
     */
    var binding: FragmentOrderChangeStatusBinding? = null
    val locationProvider =
        AppProvider.getComponent(IndoorPositionSource::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setCancelable(false)
        val window = dialog?.window
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        window?.setBackgroundDrawable(colorDrawable)
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val fragmentOrderChange = FragmentOrderChangeStatusBinding.inflate(inflater, container, false)
        binding = fragmentOrderChange

        return fragmentOrderChange.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding after the view is gone stops the dialog from holding on to a view
        // hierarchy that is no longer used.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("mOrderId", orderId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // An id assigned by the caller wins. A saved Bundle gives the stored id (0 if the key is
        // missing), and with no Bundle the id stays -1.
        if (orderId == -1) {
            orderId = savedInstanceState?.getInt("mOrderId") ?: -1
        }
        binding!!.tvTitle.typeface = Typefaces.primary

        // fill the status list once the task manager feature is loaded
        featureLoader.whenEnabled {

            // The list is built from whatever the shared statuses list holds at the moment this
            // callback runs; later changes do not reach the adapter.
            val statuses: ArrayList<IssueStatus> = NewTaskManagerAdapter.statuses

            // Each pair keeps the status id for the click listener, and the name for display.
            val list: MutableList<Pair<Int?, String?>> = mutableListOf<Pair<Int?, String?>>()

            for (status in statuses) {
                val id = status.id
                val name: String? = status.name
                val element = Pair<Int?, String?>(id, name)
                list.add(element)
            }

            val adapter = StatusAdapter(list)
            binding!!.statusList.adapter = adapter
        }

        // item click for listview
        binding!!.statusList.onItemClickListener = OrderStatusItemClickListener(this)

        binding!!.cancelButton.setOnClickListener(SelectClickListener(this, 1))
        binding!!.closeButton.setOnClickListener(ClickListener(this, 3))
    }

    /**
     * An inner class, so it can use the fragment's activity. activity!! throws if the adapter is
     * built while the fragment is detached.
     */
    inner class StatusAdapter internal constructor(data: List<Pair<Int?, String?>>) :
        ArrayAdapter<Pair<Int?, String?>>(activity!!, R.layout.order_status_view, data) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

            var convertView = convertView
            // New rows are inflated only when there is no recycled view to reuse. Recycled rows
            // keep their background level, so it is set only once, here.
            if (convertView == null) {
                val inflater = context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                convertView = inflater.inflate(R.layout.order_status_view, parent, false)!!

                val llayout = convertView.findViewById<View>(
                    R.id.llStatusMessage)

                val background = llayout.background
                // Setting the drawable level chooses what a level-aware background draws for every
                // row.
                background.level = 1
            }

            val tvSender = convertView.findViewById<TextView>(
                R.id.tvStatusTitle)
            tvSender.typeface = Typefaces.primary

            // A null item or a null name leaves the row's text empty.
            val r = getItem(position)
            val s = r?.second
            tvSender.text = s

            return convertView
        }
    }
}
