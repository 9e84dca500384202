package app.ui.widget

import android.app.Application
import android.graphics.RectF
import com.norvivex.flex.common.view.AudioInputWaveView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The PTT panel's microphone wave: a tick of a shown wave builds its path from its first point, one point left of the view, on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioWaveUpdaterTest {
    @Test
    fun aShownWavesTickBuildsItsPath() {
        val view = AudioInputWaveView(RuntimeEnvironment.getApplication())
        view.layout(0, 0, 320, 80)
        AudioWaveUpdater(view).invoke(0L)
        val bounds = RectF()
        view.topPath.computeBounds(bounds, true)
        assertTrue("wave bounds $bounds", bounds.left < 0f)
    }
}
