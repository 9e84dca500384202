package app.sound

import android.content.Context
import android.os.Vibrator
import app.disposables.Disposable
import kotlin.jvm.internal.Ref

internal class VibrateCountdownTask(
    val elapsedMs: Ref.LongRef,
    val controller: AudioController,
    val pendingTask: Ref.ObjectRef<Disposable?>
) : (Long) -> Unit {
    override fun invoke(p1: Long) {
        // Vibrates on each tick until the countdown runs out, then drops the pending task
        elapsedMs.element -= 500
        // Each tick removes 500 ms; 1000 ms left vibrates twice, at 500 and 0, then the third tick
        // removes it.
        if (elapsedMs.element >= 0) {
            @Suppress("DEPRECATION")
            (controller.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(250)
        } else pendingTask.element?.let {
            controller.disposables.remove(it)
        }
    }
}
