/*
 * Defines a tile with the call-request title and icon; each createView builds a new
 * CallRequestView wired to the one shared presenter.
 */
package app.callrequest

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.StringRes
import app.callrequest3.CallRequestView
import app.tiles.TileSpec
import com.norvivex.flex.ctech.R
import ui.presenter.IShortcutsBasePresenter

class CallRequestShortcut(

    @StringRes titleRes: Int,
    private val presenter: IShortcutsBasePresenter<ICallRequestView>

) : TileSpec(titleRes, R.drawable.ic_call_request) {
    override fun createView(context: Context): ViewGroup {
        return CallRequestView(context).apply {
            presenter = this@CallRequestShortcut.presenter
        }
    }

    override fun title(context: Context): String {
        return context.getString(titleRes)
    }

}
