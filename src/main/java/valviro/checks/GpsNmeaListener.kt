/*
 * Treats any received NMEA sentence as proof that GPS works and pushes an OK result into the
 * owning GpsTest's results. The timestamp and the sentence content are ignored.
 */
package valviro.checks

import android.location.GpsStatus
import com.norvivex.flex.valviro.mvp.tests.beans.TestResult

internal class GpsNmeaListener : GpsStatus.NmeaListener {

    private val owner: GpsTest

    constructor(owner: GpsTest) {
        this.owner = owner
    }

    override fun onNmeaReceived(timestamp: Long, nmea: String) {
        owner.results.onNext(TestResult(owner.step, -1))
    }
}
