package actions

import android.view.View
import app.connection2.AppProvider
import app.navigation.Navigator
import app.pelletia.WelsaFen
import app.welsafen.WelsaFenFragment

/**
 * The QR/NFC action of a guard-tour point on the map: kind 1 closes the point's details (target,
 * a MapWelsaFenDetailsFragment) and opens the guard-tour screen, where the point's code is scanned.
 */
class GuardTourActionClickListener(
    private val welsaFen: WelsaFen,
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                (target as guardtourdetails.MapWelsaFenDetailsFragment).dismiss()
                AppProvider.getComponent(Navigator::class.java)?.navigate(
                    WelsaFenFragment::class.java,
                    android.os.Bundle().apply { putInt("welsaFen", welsaFen.id) }
                )
            }
        }
    }
}
