package app.startup2

import app.core.DownloadDirectoryProvider
import app.ui.base.SchedulerProvider
import com.norvivex.flex.start.StartApp
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(StartApp.HostRunner::class)
@Config(application = android.app.Application::class)
class UserConfigFileUseCaseTest {
    private val dir = File(RuntimeEnvironment.getApplication().cacheDir, "downloads").apply { mkdirs() }
    private val useCase = UserConfigFileUseCase(RuntimeEnvironment.getApplication(),
        object : DownloadDirectoryProvider { override fun getDownloadDirectory() = dir },
        object : SchedulerProvider {
            override fun mainThread() = Schedulers.trampoline()
            override fun computation2() = Schedulers.trampoline()
            override fun io2() = Schedulers.trampoline()
        })

    @Test
    fun theDevicesLineIsTakenFromTheProvisioningFileWhichIsThenDeleted() {
        val file = File(dir, "a.usr").apply { writeText("s1:4000:bob:x:OTHER:;\nsrv:65000:anna:pw:DEV:;\n") }
        val line = useCase.execute(UserConfigFileUseCase.Params(dir, "usr", "DEV", true)).blockingFirst()
        assertEquals("srv:65000:anna:pw:DEV:", line)
        assertFalse(file.exists())
    }

    @Test
    fun csvLinesAreReadInTheSameFormAndAFileWithoutTheDeviceGivesAnError() {
        File(dir, "b.csv").writeText("srv;65000;anna;pw;DEV\n")
        assertEquals(":srv:65000:anna:pw:DEV:", useCase.execute(UserConfigFileUseCase.Params(dir, "csv", "DEV", false)).blockingFirst())
        val error = runCatching { useCase.execute(UserConfigFileUseCase.Params(dir, "csv", "NONE", false)).blockingFirst() }.exceptionOrNull()
        assertTrue(error!!.message!!.endsWith("config not found"))
        assertTrue(File(dir, "b.csv").exists())
    }
}
