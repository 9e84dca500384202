package issuelist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.Issue
import app.issues.ItemListener
import app.taskmanager2.NewTaskManagerAdapter
import app.taskmanager2.TaskManagerAdapter
import com.norvivex.flex.ctech.R

/**
 * The task list's rows: the issues of one level ([depth]), filtered by the chosen status positions
 * (indexes of the tracker's statuses; none chosen shows all). A row shows the issue's subject and
 * status, and while it is selected its details panel; a click selects it, a click on the selected
 * row tells the listener to clear the selection.
 */
class IssueAdapter(
    private val listener: ItemListener,
    var depth: Int,
    val presenter: TaskManagerAdapter?
) : RecyclerView.Adapter<IssueAdapter.ViewHolder>() {

    /** Every row of the level, before the status filter. */
    val items: MutableList<ItemSource> = ArrayList()

    val mFilteredIssues: MutableList<ItemSource> = ArrayList()

    /** Row of each filtered issue by id, filled as rows are looked up. */
    val positionCache: MutableMap<Int, Int> = HashMap()

    /** The status positions the rows are filtered by. */
    private val positions: MutableList<Int> = ArrayList()

    var selectedItem: ItemSource? = null

    fun setPositions(positions: List<Int>) {
        this.positions.clear()
        this.positions.addAll(positions)
    }

    /** Filters the rows by the given status positions. */
    fun updateFilter(list: List<Int?>?) {
        setPositions(list?.filterNotNull() ?: emptyList())
        setItems(ArrayList(items))
    }

    /** The rows of [all] whose status passes the filter. */
    fun filter(all: List<ItemSource>): List<ItemSource> =
        if (positions.isEmpty()) all else all.filter { positions.contains(statusPosition(it.issue)) }

    private fun statusPosition(issue: Issue?): Int =
        NewTaskManagerAdapter.statuses.indexOfFirst { it.id == issue?.statusId }

    fun setItems(all: List<ItemSource>) {
        items.clear()
        items.addAll(all)
        mFilteredIssues.clear()
        mFilteredIssues.addAll(filter(all))
        positionCache.clear()
        notifyDataSetChanged()
    }

    /** Tells the listener that the level has no issues left. */
    fun reportEmpty() = listener.onPresenceChecked()

    fun clearSelection() {
        selectedItem = null
        notifyDataSetChanged()
    }

    /** The row of the issue with the given id, filtered out or not. */
    fun getItemAt(issueId: Int): ItemSource? = items.firstOrNull { it.issue?.id == issueId }

    /** The filtered row index of the issue with the given id; -1 when it is not shown. */
    fun indexOf(issueId: Int): Int =
        positionCache.getOrPut(issueId) { mFilteredIssues.indexOfFirst { it.issue?.id == issueId } }

    override fun getItemCount(): Int = mFilteredIssues.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.order_view, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mFilteredIssues[position]
        val issue = item.issue
        holder.title.text = issue?.subject ?: ""
        holder.subtitle.text = issue?.description ?: ""
        holder.status.text = if (issue == null) "" else NewTaskManagerAdapter.getStatusName(issue.statusId)
        holder.children.visibility = if (issue?.childrenId.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.details.removeAllViews()
        val selected = selectedItem != null && selectedItem?.issue?.id == issue?.id
        val details = item.detailsView
        if (selected && details != null) {
            (details.view.parent as? ViewGroup)?.removeView(details.view)
            holder.details.addView(details.view)
            details.showWithAnimation()
        }
        holder.itemView.setOnClickListener {
            if (selected) {
                listener.onRefresh()
                clearSelection()
            } else {
                selectedItem = item
                notifyDataSetChanged()
                listener.onItemSelected(item)
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.firstLine)
        val subtitle: TextView = view.findViewById(R.id.secondLine)
        val status: TextView = view.findViewById(R.id.tvStatus)
        val children: ImageView = view.findViewById(R.id.ivShow)
        val details: FrameLayout = view.findViewById(R.id.expand_container)
    }
}
