package app.mute

import android.content.Context
import android.view.ViewGroup
import app.tiles.TileSpec
import com.norvivex.flex.ctech.R
import ui.mute.MuteButton

/** The mute tile MuteController offers: a MuteButton driven by the tile's presenter. */
class AdapterCallbackTwo(private val presenter: BeaconMapController) : TileSpec(R.string.mute_button_title, R.drawable.ic_mute_off) {

    override fun createView(context: Context): ViewGroup = MuteButton(context).apply {
        presenter = this@AdapterCallbackTwo.presenter
    }

    override fun title(context: Context): String = context.getString(titleRes)
}
