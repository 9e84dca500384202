package app.beaconimport

import android.content.Context
import app.beacon.FixedBeacon
import app.beacon7.BeaconRepository
import app.importer.ImportParams
import app.ui.base.SchedulerProvider
import com.norvivex.flex.features.beacon_placement.domain.model.ImportBeaconException
import importer.ImportResult
import io.reactivex.Single
import java.io.FileNotFoundException

/**
 * The import of beacons from a file into the placement screen (its file picker result goes through
 * beacon.placement.CallbackAdapter). The file is plain text, one beacon a line: `id[,name[,note]]`;
 * blank lines and lines starting with `#` are skipped. Each beacon goes on the given level, not yet
 * placed; the ones the gateway doesn't hold yet are uploaded.
 */
class ImportBeaconsUseCase(
    private val context: Context,
    private val repository: BeaconRepository,
    private val schedulerProvider: SchedulerProvider
) {

    fun execute(params: ImportParams): Single<ImportResult> =
        Single.fromCallable { read(params) }
            .flatMap { beacons -> repository.uploadBeacons(beacons).map { ImportResult(it.size, beacons) } }
            .subscribeOn(schedulerProvider.io2())
            .observeOn(schedulerProvider.mainThread())

    private fun read(params: ImportParams): List<FixedBeacon> {
        val file = params as ImportParams.FromFile
        val text = try {
            context.contentResolver.openInputStream(file.uri)?.use { it.bufferedReader().readText() }
                ?: throw ImportBeaconException.FileNotFound()
        } catch (e: FileNotFoundException) {
            throw ImportBeaconException.FileNotFound(e)
        }
        val beacons = text.lines()
            .map { it.trim() }
            .filter { it.isNotEmpty() && !it.startsWith("#") }
            .map { line ->
                val fields = line.split(",").map { it.trim() }
                if (fields[0].isEmpty()) throw ImportBeaconException.InvalidFile()
                FixedBeacon(fields[0], file.levelId, FixedBeacon.UNKNOWN_POSITION, fields.getOrElse(1) { "" }, fields.getOrElse(2) { "" })
            }
        if (beacons.isEmpty()) throw ImportBeaconException.InvalidFile()
        return beacons
    }
}
