package app.beaconimport

import android.content.Context
import android.net.Uri
import app.beacon.FixedBeacon
import app.beacon7.BeaconRepository
import app.importer.ImportParams
import app.ui.base.SchedulerProvider
import com.norvivex.flex.features.beacon_placement.domain.model.ImportBeaconException
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ImportBeaconsUseCaseTest {
    private val now = object : SchedulerProvider {
        override fun mainThread() = Schedulers.trampoline()
        override fun computation2() = Schedulers.trampoline()
        override fun io2() = Schedulers.trampoline()
    }
    // The gateway side: it takes the beacons it doesn't hold yet (AA:01 it has already).
    private val uploaded = ArrayList<FixedBeacon>()
    private val repository = object : BeaconRepository {
        override fun uploadBeacons(beacons: List<FixedBeacon>) =
            Single.fromCallable { beacons.filter { it.id != "AA:01" }.also { uploaded += it } }
        override fun getAllBeacons(forceRefresh: Boolean) = Single.just(emptyList<FixedBeacon>())
        override fun saveBeacon(beacon: FixedBeacon) = Completable.complete()
        override fun pollBestBeacon() = Single.never<FixedBeacon>()
        override fun removeBeacon(id: String, level: Int) = Completable.complete()
    }
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun file(text: String) = Uri.fromFile(File.createTempFile("beacons", ".txt", context.cacheDir).apply { writeText(text) })

    @Test
    fun importPutsEveryListedBeaconOnTheLevelAndCountsWhatTheGatewayTook() {
        val result = ImportBeaconsUseCase(context, repository, now)
            .execute(ImportParams.FromFile(file("# site A\nAA:01,Door\n\nAA:02, Stairs , 3-12\n"), 4))
            .blockingGet()
        assertEquals(listOf("AA:01", "AA:02"), result.beacons.map { it.id })
        assertEquals(listOf(4, 4), result.beacons.map { it.level })
        assertEquals(listOf("Stairs", "3-12"), listOf(result.beacons[1].name, result.beacons[1].note))
        assertEquals(1, result.importedCount)
        assertEquals(listOf("AA:02"), uploaded.map { it.id })
    }

    @Test
    fun aMissingFileAndOneWithoutBeaconsFailWithTheirOwnErrors() {
        val useCase = ImportBeaconsUseCase(context, repository, now)
        useCase.execute(ImportParams.FromFile(Uri.fromFile(File(context.cacheDir, "none.txt")), 1)).test()
            .assertError(ImportBeaconException.FileNotFound::class.java)
        useCase.execute(ImportParams.FromFile(file("# nothing yet\n\n"), 1)).test()
            .assertError(ImportBeaconException.InvalidFile::class.java)
        assertEquals(0, uploaded.size)
    }
}
