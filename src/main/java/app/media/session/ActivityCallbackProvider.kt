/*
 * Looks up the owner's activity on each call and casts it to OnActionCallback; the cast fails if
 * the activity is absent or does not implement it.
 */
package app.media.session

import com.norvivex.flex.features.OnActionCallback

class ActivityCallbackProvider(private val owner: ChannelListFragment) :
    () -> OnActionCallback {
    override operator fun invoke(): OnActionCallback {
        return owner.activity as OnActionCallback
    }
}
