package app.channelfilter

import app.wallpaper.LiveWallpaperPlugin
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

/**
 * A function target as an Rx callback. As a consumer, kind 2 is the live wallpaper plugin's 10 s
 * follow-up after a valid sensor check: the "check done" indicator goes again. As a BiFunction the
 * target is a two-argument function.
 */
class CallbackAdapter(private val target: Any, private val kind: Int = 0) : Consumer<Any?>, BiFunction<Any, Any, Any> {
    override fun accept(value: Any?) {
        when (kind) {
            2 -> {
                val plugin = target as LiveWallpaperPlugin
                plugin.sensorHandler.hide()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(first: Any, second: Any): Any = (target as (Any, Any) -> Any)(first, second)
}
