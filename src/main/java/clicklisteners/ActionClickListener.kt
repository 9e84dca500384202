/*
 * Turns a view click into a fragment action picked by kind: 0 dismisses through the hot buttons
 * presenter, and any other value stops the video stream player.
 */
package clicklisteners

import android.view.View
import androidx.fragment.app.Fragment
import com.norvivex.flex.features.video_streams.view.VideoStreamsPlayerFragment

class ActionClickListener(val fragment: Fragment, val kind: Int) : View.OnClickListener
{
    override fun onClick(v: View?)
    {
        when (kind)
        {
            0 ->
            {
                // If kind and the fragment's actual type do not match, this cast throws
                // ClassCastException.
                val hbFragment=fragment as HotButtonsFragment
                hbFragment.presenter?.onDismiss?.invoke()
            }
            else ->
            {
                val vsFragment=fragment as VideoStreamsPlayerFragment
                vsFragment.viewModel.stopPlayer()
            }
        }
    }
}
