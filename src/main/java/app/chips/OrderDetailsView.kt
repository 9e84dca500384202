/*
 * Builds and animates a details panel for one order. The constructor finds the panel's child views
 * and leaves the panel gone. It then fills the attachment list and a column of title/value rows
 * from the order, the issue feature's task service and the selected contact. showWithAnimation
 * grows the panel from its top edge and hideWithAnimation shrinks it. Both drive the view's shared
 * property animator, and the animator field tracks a running collapse so that showing can cancel
 * it before the hide callback is posted.
 */
package app.chips

import app.contacts.selected
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.norvivex.flex.ctech.R
import app.concurrent.DispatchTask
import app.concurrent.PendingAddTask
import app.connection2.AppProvider
import app.data.Issue
import app.features2.FeatureManager
import app.contacts.ContactStore
import app.map2.MapTileIndex
import app.model.User2
import app.taskmanager2.IssueChangeFormatter
import taskmanager.IssueFeature
import java.text.SimpleDateFormat
import java.util.Locale

class OrderDetailsView(
        var activity: FragmentActivity,
        var view: View,
        var callback: SpinnerKeyListener,
        order: Issue?
) {

    /**
     * This is looked up once from the feature manager and may be null; in that case the parent
     * lookup and the custom fields are skipped.
     */
    val feature: IssueFeature?
    var currentUser: User2?
    var attachmentsLayout: View
    var attachmentList: LinearLayout
    var customParamsLayout: LinearLayout
    /**
     * Holds the running collapse and is set back to null when that collapse ends or is cancelled.
     */
    var animator: ViewPropertyAnimator? = null

    var inflater: LayoutInflater
    var handler: Handler
    var hidden: Boolean = false

    /**
     * Collapses the panel toward its top edge over 250 ms. onHidden is posted to the handler, not
     * run inline, when the animation ends; a collapse cancelled by showWithAnimation posts nothing.
     */
    fun hideWithAnimation(onHidden: Runnable) {
        view.visibility = View.VISIBLE
        view.pivotY = 0f

        animator = view!!.animate()
        animator!!.scaleY(0f).setDuration(250).setListener(object : AnimatorListenerAdapter() {
            private var cancelled = false

            override fun onAnimationCancel(animation: Animator) {
                // Only showWithAnimation cancels a collapse, so nothing is posted and the panel
                // stays shown; the end callback that follows is skipped too.
                animator = null
                cancelled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                animator = null
                if (cancelled) return

                handler.post(DispatchTask(this@OrderDetailsView, onHidden, 1))
            }
        })
    }

    /**
     * Inflates one title/value row without attaching it, measures it unconstrained (0 is an
     * unspecified measure spec) and appends it below the existing rows. A null text shows as
     * empty.
     */
    fun addCustomField(value: String?, value1: String?) {
        val layout = inflater.inflate(
                R.layout.tasklist_customfield_layout,
                customParamsLayout,
                false)
        layout?.isFocusable = true;

        var titleView = layout.findViewById<TextView>(R.id.customFieldTitle)
        var valueView = layout.findViewById<TextView>(R.id.customFieldValue)

        titleView.text = value
        valueView.text = value1

        layout.measure(0, 0)

        customParamsLayout.addView(layout)
    }

    fun showWithAnimation() {
        // Cancelling a running collapse triggers its cancel callback, so that collapse's onHidden
        // is never posted.
        animator?.cancel()
        hidden = false

        view.visibility = View.VISIBLE
        // A fully shown panel restarts from zero height, while a panel caught mid-collapse grows
        // from its current scale.
        if (view.scaleY == 1f) view.scaleY = 0f
        view.pivotY = 0f

        // The listener must be cleared because animate() returns the same animator for the view.
        // Otherwise the collapse listener would fire at the end of this animation and post
        // onHidden.
        view.animate().scaleY(1f).setDuration(250).setListener(null)
    }

    init {
        feature = AppProvider.app!![FeatureManager::class.java].getFeature(IssueFeature::class.java)
        currentUser = AppProvider.app!![ContactStore::class.java].selected
        // The panel starts gone, and only the animation methods make it visible.
        view?.visibility = View.GONE


        attachmentsLayout = view!!.findViewById(R.id.llAttachments)
        attachmentList = view!!.findViewById<View>(R.id.list) as LinearLayout
        customParamsLayout = view!!.findViewById(R.id.customParams)
        inflater = LayoutInflater.from(view!!.context)

        view!!.resources.getString(R.string.order_details_start_date)
        view!!.resources.getString(R.string.order_details_due_date)
        view!!.resources.getString(R.string.order_details_template)
        SimpleDateFormat("EEE MMM dd yyyy - HH:mm", Locale.ENGLISH);

        // The handler is created on the constructing thread, so posted hide callbacks run on that
        // thread's looper.
        handler = Handler()

        // With a null order, only the views are bound and the panel stays empty.
        if (order != null) {
            var attachments = order.attachments()
            if (attachments != null && !attachments.isEmpty()) {

                attachmentsLayout.visibility = View.VISIBLE
                attachmentList.removeAllViews()
                // A local inflater from the attachment layout's context shadows the field for
                // these rows.
                val inflater = attachmentsLayout.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                for (attachment in attachments) {
                    val view = inflater.inflate(
                            R.layout.order_attachment, attachmentList, false)
                    val tvName = view.findViewById<View>(R.id.tvName) as TextView
                    val tvLink = view.findViewById<View>(R.id.tvLink) as TextView
                    tvName.typeface = MapTileIndex.tertiaryTypeface
                    tvLink.typeface = MapTileIndex.secondaryTypeface
                    tvName.text = attachment.fileName
                    tvLink.text = attachment.contentUrl
                    tvLink.text = tvLink.text.toString().replace("http:", "https:")
                    // Each row carries its attachment as the tag, and no click handler is set.
                    view.tag = attachment
                    view.setOnClickListener(null)
                    attachmentList.addView(view)
                }
            } else {
                attachmentsLayout.visibility = View.GONE
            }

            // Rows are appended in a fixed order: parent, subject, description, status, priority,
            // tracker, progress, assignee, dates, notes, then custom fields.
            customParamsLayout.removeAllViews()
            // The parent row needs a positive parent id and an issue that the task service finds.
            if (order.parentId() > 0) {
                var parent = feature?.taskService?.findIssue(order.parentId())
                if (parent != null) addCustomField(activity.getString(R.string.parent_task), parent.subject())
            }

            if (!TextUtils.isEmpty(order.subject())) {
                addCustomField(activity.getString(R.string.subject), order.subject())
            }

            if (!TextUtils.isEmpty(order.description)) {
                addCustomField(activity.getString(R.string.description), order.description)
            }


            if (!TextUtils.isEmpty(IssueChangeFormatter.statusName(order))) {
                addCustomField(activity.getString(R.string.status), IssueChangeFormatter.statusName(order))
            }

            if (!TextUtils.isEmpty(order.priority())) {
                addCustomField(activity.getString(R.string.priority), order.priority())
            }

            if (!TextUtils.isEmpty(order.tracker())) {
                addCustomField(activity.getString(R.string.tracker), order.tracker())
            }

            // Progress is always shown as the plain number, so 40 becomes "40".
            addCustomField(activity.getString(R.string.process_percent), "" + order.doneRatio())

            // The assignee text starts empty. It becomes the current user's name when their id
            // matches the assignee, or else the assignee's login when the order is assigned to me,
            // or else it stays empty. The row is added whenever an assignee exists.
            var assigneeId: String? = ""

            val user = order.assignee()

            if (user != null) {
                user.reset()
                if (assigneeId!!.isEmpty()) {
                    if (currentUser?.id == user.getId()) {
                        assigneeId = currentUser?.name ?: ""
                    }
                }

                if (TextUtils.isEmpty(assigneeId)) {
                    if (order.isAssignedToMe) {
                        assigneeId = user.getLogin()
                    }
                }

                addCustomField(activity.getString(R.string.assignee), assigneeId)
            }


            if (order.startDate() != null) {
                addCustomField(
                        activity.getString(R.string.start_date),
                        IssueChangeFormatter.formatDate(order.startDate())
                )
            }
            if (order.dueDate() != null) {
                addCustomField(
                        activity.getString(R.string.due_date),
                        IssueChangeFormatter.formatDate(order.dueDate())
                )
            }

            // The notes row is added unconditionally, with no emptiness check.
            addCustomField(activity.getString(R.string.emc_notes), IssueChangeFormatter.lastNotes(order))


            var customFields = order.customFields()
            if (customFields != null) {
                // A field gets a row only if it is editable and its matching enabled custom field
                // has _visible equal to the string "true". Fields with no match by _id are
                // skipped.
                feature?.taskListController?.editableFields(customFields)?.forEach { field ->
                    val isExist =
                            feature!!.taskService!!.enabledCustomFields().find { it._id == field._id }
                    if (isExist?._visible == "true") {
                        var layout = inflater.inflate(
                                R.layout.tasklist_customfield_layout,
                                customParamsLayout,
                                false)
                        layout?.isFocusable = true;

                        var titleView = layout.findViewById<TextView>(R.id.customFieldTitle)
                        titleView.text = feature?.taskListController?.fieldTitle(activity, field)

                        var valueView = layout.findViewById<TextView>(R.id.customFieldValue)
                        valueView.text = feature?.taskListController?.fieldValue(activity, field)
                        customParamsLayout.addView(layout)
                    }

                }
            }

            view?.requestLayout()
            if (hidden) {
                hideWithAnimation(NoOpRunnable.INSTANCE)
            }
        }
    }

}
