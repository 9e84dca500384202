/*
 * Shows a dialog that lists the statuses passed in its arguments and reports the tapped one to a
 * listener. The item click handler puts the row's model into the clicked view's tag, then routes
 * the click through onClick, which reads the tag back, calls the listener and dismisses the
 * dialog. If no listener is set, taps do nothing and the dialog stays open.
 */
package com.norvivex.flex.features.status_messages.presentation.status_message_selector

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.StatusMessageListBinding
import model.StatusMessage
import presentation.ExtendedStatusMessageModel
import app.schema.BaseDialogFragment

class DialogStatusMessages : BaseDialogFragment(), View.OnClickListener {

    var listener: StatusMessageSelectionListener? = null

    private var binding: StatusMessageListBinding? = null

    /**
     * Built lazily on first access in onViewCreated. It throws if there are no arguments, if the
     * "statuses" key is missing, or if any element is not an ExtendedStatusMessageModel.
     */
    private val adapter: StatusMessageAdapter by lazy {
        StatusMessageAdapter(requireArguments().getParcelableArray("statuses")!!.map { it as ExtendedStatusMessageModel }.toList())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe call skips this step when no dialog exists at this point.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StatusMessageListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.listViewItems.adapter = adapter
        binding!!.listViewItems.onItemClickListener = AdapterView.OnItemClickListener { parent, itemView, position, _ ->
            // onClick reads the selected status from the clicked view's tag
            itemView.tag = parent.getItemAtPosition(position)
            onClick(itemView)
        }
    }

    private inner class StatusMessageAdapter(statuses: List<StatusMessage>) :
        ArrayAdapter<StatusMessage>(requireActivity(), R.layout.status_message_view, statuses) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses a recycled row if one is given; otherwise it inflates a new one.
            val statusView = convertView ?: (context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater).inflate(R.layout.status_message_view, parent, false)!!

            val item = getItem(position)

            val b: Drawable? = statusView.background
            // Sets the drawable level of the row's background to 1; the look this selects depends
            // on the background resource.
            b?.setLevel(1)

            // as? yields null if the view is missing or is not a TextView, and the assignments
            // below then do nothing.
            val tvTitle: TextView? = statusView.findViewById<View>(R.id.tvStatusTitle) as? TextView
            val tvLabel: TextView? = statusView.findViewById<View>(R.id.tvStatusLabel) as? TextView

            // Throws a ClassCastException if the item is not the extended model.
            val model = item as ExtendedStatusMessageModel
            tvTitle?.text = model.title
            tvLabel?.text = model.label

            return statusView
        }
    }

    override fun onClick(view: View) {
        // With no listener the tap is ignored, and dismiss is not called.
        if (listener != null) {
            val status = view.tag as ExtendedStatusMessageModel
            listener?.onStatusMessageSelected(status)
            dismiss()
        }
    }

    /**
     * Receives the status chosen in this dialog; the caller assigns it through the listener
     * property.
     */
    interface StatusMessageSelectionListener {
        fun onStatusMessageSelected(status: StatusMessage)
    }
}
