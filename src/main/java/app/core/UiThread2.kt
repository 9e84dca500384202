/*
 * Converts colors and hands work to Rx schedulers. parseColor turns "#RGB", "#RRGGBB", "#AARRGGBB"
 * or a name from namedColors into an ARGB int, and withAlpha scales a color's alpha. The run
 * methods emit one item on the scheduler from kq.RxJavaSchedulers.c or op.a_2.a() and run func in
 * onNext there. Each returns a Disposable that can cancel it.
 */
package app.core

import android.graphics.Color
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

object UiThread2 {
    @JvmStatic
    fun withAlpha(color: Int, newAlpha: Double): Int {
        val alpha = Color.alpha(color)
        // Scales the existing alpha instead of replacing it, and truncates: alpha 255 with 0.3
        // gives 76.
        val amplitude = (alpha * newAlpha).toInt()
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        return Color.argb(amplitude, red, green, blue)
    }

    @JvmStatic
    fun parseColor(colorString: String): Int {
        if (colorString.isBlank()) {
            throw IllegalArgumentException("Empty color string")
        } else if (colorString[0] == '#') {
            var long_color_string = colorString
            if (colorString.length == 4) {
                // The three-digit form doubles each digit: "#f80" becomes "#ff8800".
                long_color_string = "#" + colorString[1] + colorString[1] + colorString[2] + colorString[2] + colorString[3] + colorString[3]
            }
            // Non-hex text makes toLong throw NumberFormatException, itself an
            // IllegalArgumentException, before the length is checked.
            val int_color = long_color_string.substring(1).toLong(16)
            if (long_color_string.length == 7) {
                // Six digits carry no alpha, so it is forced to 0xFF: "#ff8800" gives 0xFFFF8800.
                return (int_color or 0x00000000ff000000L).toInt()
            } else if (long_color_string.length == 9) {
                // Eight digits are read as AARRGGBB, and toInt keeps the low 32 bits.
                return int_color.toInt()
            } else {
                throw IllegalArgumentException("Unknown color")
            }
        } else {
            // The input is lowercased but not trimmed, so namedColors keys must be lowercase, and
            // " red" throws.
            return namedColors[colorString.lowercase()] ?: throw IllegalArgumentException("Unknown color")
        }
    }

    @JvmStatic
    fun runInBackground(func: () -> Unit): Disposable {
        return Observable.just(1)
            .observeOn(kq.RxJavaSchedulers.c)
            .subscribe({
                try {
                    func()
                } catch (err: Exception) {
                    // This subscribe has no error handler, so RxJava sends the exception to
                    // RxJavaPlugins.onError wrapped in OnErrorNotImplementedException.
                    throw err
                }
            })
    }

    @JvmStatic
    fun runOnMainThread(func: () -> Unit): Disposable {
        return Observable.just(1)
            .observeOn(op.a_2.a())
            .subscribe({
                try {
                    func()
                } catch (err: Exception) {
                    throw err
                }
            })
    }

    @JvmStatic
    fun runOnMainThreadWithError(func: () -> Unit, onError: (Throwable) -> Unit): Disposable {
        // RxJava catches an exception thrown by func in onNext and passes it to the second lambda.
        return Observable.just(1)
            .observeOn(op.a_2.a())
            .subscribe(
                {
                    try {
                        func()
                    } catch (err: Exception) {
                        throw err
                    }
                },
                {
                    try {
                        onError(it)
                    } catch (err: Exception) {
                        // An exception thrown by onError itself goes on to RxJavaPlugins.onError.
                        throw err
                    }
                }
            )
    }

    @JvmField
    var namedColors: HashMap<String, Int> = hashMapOf(
        "black" to 0xFF000000.toInt(),
        "darkgray" to 0xFF444444.toInt(),
        "gray" to 0xFF888888.toInt(),
        "lightgray" to 0xFFCCCCCC.toInt(),
        "white" to 0xFFFFFFFF.toInt(),
        "red" to 0xFFFF0000.toInt(),
        "green" to 0xFF00FF00.toInt(),
        "blue" to 0xFF0000FF.toInt(),
        "yellow" to 0xFFFFFF00.toInt(),
        "cyan" to 0xFF00FFFF.toInt(),
        "magenta" to 0xFFFF00FF.toInt(),
        "aqua" to 0xFF00FFFF.toInt(),
        "fuchsia" to 0xFFFF00FF.toInt(),
        "darkgrey" to 0xFF444444.toInt(),
        "grey" to 0xFF888888.toInt(),
        "lightgrey" to 0xFFCCCCCC.toInt(),
        "lime" to 0xFF00FF00.toInt(),
        "maroon" to 0xFF800000.toInt(),
        "navy" to 0xFF000080.toInt(),
        "olive" to 0xFF808000.toInt(),
        "purple" to 0xFF800080.toInt(),
        "silver" to 0xFFC0C0C0.toInt(),
        "teal" to 0xFF008080.toInt()
    )

    // The forms the callers use.
    @JvmStatic fun post(func: () -> Unit) = runOnMainThread(func)
    /**
     * The two-argument forms route func's exceptions to onError, and the one-argument forms leave
     * them to RxJavaPlugins.
     */
    @JvmStatic fun post(func: () -> Unit, onError: (Throwable) -> Unit) = runOnMainThreadWithError(func, onError)
    @JvmStatic fun d(func: () -> Unit) = runOnMainThread(func)
    @JvmStatic fun execute(func: () -> Unit) = runOnMainThread(func)
    @JvmStatic fun execute(func: () -> Unit, onError: (Throwable) -> Unit) = runOnMainThreadWithError(func, onError)
    @JvmStatic fun runOnUi(func: () -> Unit) = runOnMainThread(func)
    @JvmStatic fun runOnUi(func: () -> Unit, onError: (Throwable) -> Unit) = runOnMainThreadWithError(func, onError)
    @JvmStatic fun runOnUiThread(func: () -> Unit) = runOnMainThread(func)
    @JvmStatic fun runOnUiThread(func: () -> Unit, onError: (Throwable) -> Unit) = runOnMainThreadWithError(func, onError)
    @JvmStatic fun runOnUiCatching(func: () -> Unit, onError: (Throwable) -> Unit) = runOnMainThreadWithError(func, onError)
    @JvmStatic fun runSafely(func: () -> Unit, onError: (Throwable) -> Unit) = runOnMainThreadWithError(func, onError)
    /**
     * Any Number is widened to Double, so an Int 1 leaves the alpha unchanged.
     */
    @JvmStatic fun withOpacity(color: Int, opacity: Number) = withAlpha(color, opacity.toDouble())
}
