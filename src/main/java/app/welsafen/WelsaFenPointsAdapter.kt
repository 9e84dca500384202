/*
 * Shows an ordered list of points as a vertical timeline. Each row has an icon, connector lines,
 * an optional time and a task count. updatePoints turns PlacementPoint values and a task list into
 * DisplayedPoint rows, diffs them against the current rows and dispatches the changes.
 * onBindViewHolder works out a display state for a row from its own status, from a rough state for
 * the row above and from the state of the row below. That state picks the icon and the line tints.
 * The public flags showStatus and inProgress are read only at bind time, so changing them redraws
 * nothing until rows are bound again.
 */
package app.welsafen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.util.makeGone
import app.util.makeVisible
import app.util.setSelectableBackground
import app.pelletia.WelsaFenTodoTask
import app.pelletia.PlacementPoint
import com.norvivex.flex.ctech.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class WelsaFenPointsAdapter(
    private val onPointClick: (Int, String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * GMT keeps the delay in milliseconds from being shifted by a zone offset, so 3723000
         * formats as 01:02:03; values of 24 hours or more wrap around.
         */
        private val TIME_FORMAT = SimpleDateFormat("HH:mm:ss", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }

        // Display state of a point, also used for the lines next to it
        private const val ITEM_POINT_NONE = 1
        private const val ITEM_POINT_PENDING = 2
        private const val ITEM_POINT_ACTIVE = 3
        private const val ITEM_POINT_UPCOMING = 4
        private const val ITEM_POINT_COMPLETED = 5
        private const val ITEM_POINT_PAUSED = 6
        private const val ITEM_POINT_SKIPPED = 7

        // Position of a point within the list
        private const val EDGE_START = 1
        private const val EDGE_BETWEEN = 2
        private const val EDGE_END = 3
    }

    private data class DisplayedPoint(
        val number: Int,
        val drawId: String,
        val label: String,
        val delay: Long,
        val status: PlacementPoint.PointStatus,
        val taskNumber: Int
    ) {

        /**
         * Only label, delay, status and taskNumber are compared. number and drawId do not affect
         * the result.
         */
        fun isSameContentAs(other: DisplayedPoint): Boolean {
            // Identity check is only a shortcut; the field checks below decide the result
            // otherwise.
            if (this === other) return true

            if (label != other.label) return false
            if (delay != other.delay) return false
            if (status != other.status) return false
            if (taskNumber != other.taskNumber) return false

            return true
        }
    }

    private class PointsDiffCallback(
        private val oldList: List<DisplayedPoint>,
        private val newList: List<DisplayedPoint>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int =
            oldList.size

        override fun getNewListSize(): Int =
            newList.size

        /**
         * Rows are matched by content, not by any id. Because areContentsTheSame always returns
         * true, this is the only check DiffUtil makes. If a row or either neighbour changed, the
         * row is not matched and is removed and inserted, so it gets bound again. That matters
         * because a row's lines and state depend on its neighbours.
         */
        override fun areItemsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
        ): Boolean {
            // A point only counts as the same if its neighbours match as well
            val same = oldList[oldItemPosition]
                .isSameContentAs(newList[newItemPosition])
            if (!same) return false

            // A neighbour missing from either list, at index 0 here, counts as matching.
            val prevSame = if ((oldItemPosition - 1 < 0) || (newItemPosition - 1 < 0)) {
                true
            }
            else {
                oldList[oldItemPosition - 1]
                    .isSameContentAs(newList[newItemPosition - 1])
            }
            if (!prevSame) return false

            // At the last index of either list there is no next row, so that side counts as
            // matching.
            val nextSame = if ((oldItemPosition >= oldList.size - 1) || (newItemPosition >= newList.size - 1)) {
                true
            }
            else {
                oldList[oldItemPosition + 1]
                    .isSameContentAs(newList[newItemPosition + 1])
            }
            return nextSame
        }

        override fun areContentsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
        ): Boolean = true

    }

    private inner class PointViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val containerView = view
        /**
         * The !! on each lookup throws if the inflated layout lacks the view id.
         */
        val topLine: View = containerView.findViewById<View>(R.id.vWelsaFenPointsLineTop)!!
        val bottomLine: View = containerView.findViewById<View>(R.id.vWelsaFenPointsLineBottom)!!
        val iconView: ImageView = containerView.findViewById<ImageView>(R.id.ivWelsaFenPointsItemIcon)!!
        val labelView: TextView = containerView.findViewById<TextView>(R.id.tvWelsaFenPointsItemLabel)!!
        val timeView: TextView = containerView.findViewById<TextView>(R.id.tvWelsaFenPointsItemTime)!!
        val tasksLabelView: TextView = containerView.findViewById<TextView>(R.id.tvWelsaFenPointsItemTasksLabel)!!
        val tasksIconView: ImageView = containerView.findViewById<ImageView>(R.id.ivWelsaFenPointsItemTasks)!!

        init {
            // Set once per holder at creation, not on each bind.
            tasksIconView.setSelectableBackground()
        }

    }

    private class PointClickListener(
        private val adapter: WelsaFenPointsAdapter,
        private val point: DisplayedPoint
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Reports the number and label captured when the listener was created at bind time.
            adapter.onPointClick(point.number, point.label)
        }

    }

    private val points: MutableList<DisplayedPoint> = mutableListOf()

    var inProgress = false
    var showStatus = false

    /**
     * With showStatus false every row is PENDING. Otherwise VISITED gives COMPLETED and SKIPPED
     * gives SKIPPED. For any other status, inProgress gives PAUSED, previousDone gives UPCOMING,
     * and anything else gives ACTIVE. Example: with statuses VISITED and then an unvisited point,
     * and inProgress false, the second row sees its predecessor COMPLETED and becomes UPCOMING.
     */
    private fun statusFor(point: DisplayedPoint, previousDone: Boolean): Int {
        if (!showStatus) return ITEM_POINT_PENDING

        return if (point.status == PlacementPoint.PointStatus.VISITED)      ITEM_POINT_COMPLETED
        else if (point.status == PlacementPoint.PointStatus.SKIPPED)        ITEM_POINT_SKIPPED
        else if (inProgress)                                                ITEM_POINT_PAUSED
        else if (previousDone)                                              ITEM_POINT_UPCOMING
        else                                                                ITEM_POINT_ACTIVE
    }

    /**
     * Replaces all rows with ones built from newPoints, keeping their order.
     */
    fun updatePoints(newPoints: List<PlacementPoint>, tasks: List<WelsaFenTodoTask>) {
        val displayedPoints = ArrayList<DisplayedPoint>(newPoints.size)

        // A null label becomes empty. The task count is the number of tasks whose pointId equals
        // this point's pointNum, so zero when none match.
        for (point in newPoints) {
            displayedPoints.add(
                DisplayedPoint(
                    point.pointNum,
                    point.pointLatLng.toString(),
                    point.pointLabel ?: "",
                    point.delay,
                    point.status,
                    tasks.count { it.pointId == point.pointNum }
                )
            )
        }

        // Diff is computed against the old rows before they are replaced, and the updates are
        // dispatched only after the new rows are in place, so any rebinds read the new list.
        val diff = DiffUtil.calculateDiff(PointsDiffCallback(this.points, displayedPoints))

        this.points.clear()
        this.points.addAll(displayedPoints)

        diff.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        PointViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.guard_tour_points_item, parent, false)
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as PointViewHolder
        val point = points[position]

        // The row above is judged with previousDone fixed to true. So only whether it is COMPLETED
        // or SKIPPED matters here, not its own predecessor.
        val previousStatus: Int = if (position == 0) {
            ITEM_POINT_NONE
        }
        else if (!showStatus) {
            ITEM_POINT_PENDING
        }
        else {
            statusFor(points[position - 1], true)
        }

        // NONE counts as done, so the first row behaves as if a finished point came before it.
        val previousDone = (previousStatus == ITEM_POINT_COMPLETED)
                || (previousStatus == ITEM_POINT_SKIPPED)
                || (previousStatus == ITEM_POINT_NONE)

        val status = statusFor(point, previousDone)

        val done = (status == ITEM_POINT_COMPLETED)
                || (status == ITEM_POINT_SKIPPED)
                || (status == ITEM_POINT_NONE)

        val edge = if (position == 0) EDGE_START
        else if (position == points.size - 1) EDGE_END
        else EDGE_BETWEEN

        // The row below is judged using this row's done flag, and its state tints this row's
        // bottom line.
        val nextStatus = if (position >= points.size - 1) {
            ITEM_POINT_NONE
        }
        else {
            if (!showStatus) {
                ITEM_POINT_PENDING
            }
            else {
                statusFor(points[position + 1], done)
            }
        }

        with(viewHolder) {
            labelView.text = point.label

            if (point.taskNumber > 0) {
                // For example, 3 tasks give "3 " followed by the plural text chosen for quantity
                // 3.
                tasksLabelView.text = buildString {
                    append(point.taskNumber)
                    append(" ")
                    append(containerView.resources.getQuantityText(R.plurals.gt_todo_tasks_count, point.taskNumber))
                }
                tasksLabelView.makeVisible()
            }
            else {
                tasksLabelView.makeGone()
            }

            when (edge) {
                EDGE_START -> {
                    topLine.makeGone()
                    bottomLine.makeVisible()
                }
                EDGE_BETWEEN -> {
                    topLine.makeVisible()
                    bottomLine.makeVisible()
                }
                EDGE_END -> {
                    topLine.makeVisible()
                    bottomLine.makeGone()
                }
            }

            // Level 2 when statuses are shown, 1 otherwise, set on both line backgrounds so a
            // level-aware drawable can change its look.
            val levelMask = if (showStatus) 2 else 1

            topLine.background.level = levelMask
            bottomLine.background.level = levelMask

            // Top line takes this row's state color and bottom line takes the next row's, so a
            // line leading into a row matches that row's color.
            topLine.backgroundTintList = ContextCompat.getColorStateList(containerView.context, AdapterCallbackTwo.colorResFor(status))
            bottomLine.backgroundTintList = ContextCompat.getColorStateList(containerView.context, AdapterCallbackTwo.colorResFor(nextStatus))

            // PENDING and NONE both fall to the inactive icon.
            val iconRes = when (status) {
                ITEM_POINT_ACTIVE -> R.drawable.ic_gr_point_active
                ITEM_POINT_UPCOMING -> R.drawable.ic_gr_point_start
                ITEM_POINT_COMPLETED -> R.drawable.ic_gr_point_complete
                ITEM_POINT_PAUSED -> R.drawable.ic_gr_point_pause
                ITEM_POINT_SKIPPED -> R.drawable.ic_gr_point_skip
                else -> R.drawable.ic_gr_point_inactive
            }

            iconView.setImageResource(iconRes)

            // A delay of zero means no time is shown.
            if (point.delay == 0L) {
                timeView.makeGone()
            }
            else {
                timeView.text = TIME_FORMAT.format(Date(point.delay))
                timeView.makeVisible()
            }

            if (showStatus) {
                // A new listener on each bind captures this row's point for the click callback.
                tasksIconView.setOnClickListener(PointClickListener(this@WelsaFenPointsAdapter, point))
                tasksIconView.makeVisible()
            }
            else {
                tasksIconView.makeGone()
            }
        }
    }

    override fun getItemCount(): Int =
        points.size

}
