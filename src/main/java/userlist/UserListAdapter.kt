/*
 * Shows call users in a RecyclerView. Callers fill the public items list, and each row shows the
 * user's name in green, with the typeface marking who is talking. The adapter never notifies the
 * RecyclerView itself.
 */
package userlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.call2.CallUserModel
import com.norvivex.flex.ctech.R
import fonts.AppFonts

class UserListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /**
     * Both getItemCount and onBindViewHolder read this list directly, so changes appear only after
     * a notify call on this adapter.
     */
    val items = ArrayList<CallUserModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.viewholder_userlist_item, parent, false)
        return (UserViewHolder(view))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        // The cast holds because onCreateViewHolder only creates UserViewHolder and
        // getItemViewType is not overridden.
        val vh: UserViewHolder = holder as UserViewHolder
        val item = items[position]

        // Talking users get the tertiary typeface and everyone else the secondary one. It is set
        // on every bind, so recycled rows never keep a stale style.
        vh.userName.typeface = if (item.talking) AppFonts.tertiaryTypeface else AppFonts.secondaryTypeface
        vh.userName.setTextColor(ContextCompat.getColor(vh.userName.context, R.color.green_3))
        vh.userName.text = item.name
    }

    override fun getItemCount(): Int
    {
        return items.size
    }

    class UserViewHolder : RecyclerView.ViewHolder
    {
        var userName: TextView

        constructor(itemView: View) : super(itemView)
        {
            // The !! throws if the layout lacks a user_name view.
            userName = itemView.findViewById<TextView>(R.id.user_name)!!
        }
    }
}
