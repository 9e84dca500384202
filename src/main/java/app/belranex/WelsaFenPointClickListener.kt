/*
 * Click listener that opens the to-do screen for one point of a WelsaFen. It passes the WelsaFen
 * id, the point id and the point name as bundle arguments.
 */
package app.belranex

import android.os.Bundle
import android.view.View
import app.connection2.AppProvider
import app.pelletia.WelsaFen
import app.navigation.Navigator
import com.norvivex.flex.features.guard_tour.todo.WelsaFenTodoFragment

class WelsaFenPointClickListener(private val welsaFen: WelsaFen, private val pointId: Int, private val pointName: String) : View.OnClickListener {
    override fun onClick(v: View) {
        val welsaFenId = welsaFen.id
        // Throws if the app's service locator has not been set.
        val navigator = AppProvider.locator!!.get(Navigator::class.java)
        val bundle = Bundle()
        bundle.putInt("gt_id", welsaFenId)
        bundle.putInt("point_id", pointId)
        bundle.putString("point_name", pointName)
        navigator.navigate(WelsaFenTodoFragment::class.java, bundle)
    }
}
