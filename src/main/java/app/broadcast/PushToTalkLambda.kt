/*
 * Mirrors a push-to-talk state onto the fragment's button, so that both its pressed state and its
 * label follow the Boolean argument.
 */
package app.broadcast

import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.broadcast_call.view.BroadcastCallFragment

internal class PushToTalkLambda(private val f: BroadcastCallFragment) : (Boolean) -> Unit {

    override fun invoke(realView: Boolean) {

        with(f){
            binding.let{
                //  Set VIEW (not binding):isPressed <= boolean
                it.pushToTalkButton.isPressed = realView

                when {
                    // True shows the active label and false shows the idle one.
                    realView -> it.pushToTalkText.setText(R.string.push_to_talk_active)
                    else ->     it.pushToTalkText.setText(R.string.push_to_talk)
                }
            }
        }
    }
}
