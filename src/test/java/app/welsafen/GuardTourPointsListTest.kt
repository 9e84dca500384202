package app.welsafen

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.pelletia.PlacementPoint
import com.norvivex.flex.ctech.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The guard tour's point list: each row's state colours its connecting lines. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuardTourPointsListTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun color(res: Int) = ContextCompat.getColor(context, res)

    @Test
    fun visitedPointIsDoneAndTheNextOneIsUpcoming() {
        val adapter = WelsaFenPointsAdapter { _, _ -> }
        adapter.showStatus = true
        adapter.updatePoints(listOf(
            PlacementPoint(pointNum = 1, pointLabel = "Gate", status = PlacementPoint.PointStatus.VISITED),
            PlacementPoint(pointNum = 2, pointLabel = "Yard", delay = 90_000),
            PlacementPoint(pointNum = 3, pointLabel = "Roof")
        ), emptyList())
        val parent = FrameLayout(context)
        val rows = (0 until adapter.itemCount).map { position ->
            adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, position) }.itemView
        }
        fun line(row: Int, id: Int) = rows[row].findViewById<View>(id)!!

        assertEquals(3, adapter.itemCount)
        assertEquals(View.GONE, line(0, R.id.vWelsaFenPointsLineTop).visibility)
        // The first row's line leads to the upcoming point and takes its colour.
        assertEquals(color(R.color.gt_line_active), line(0, R.id.vWelsaFenPointsLineBottom).backgroundTintList!!.defaultColor)
        assertEquals(color(R.color.gt_line_active), line(1, R.id.vWelsaFenPointsLineTop).backgroundTintList!!.defaultColor)
        assertEquals(View.GONE, line(2, R.id.vWelsaFenPointsLineBottom).visibility)
        assertEquals("Yard", rows[1].findViewById<android.widget.TextView>(R.id.tvWelsaFenPointsItemLabel)!!.text.toString())
        assertEquals("00:01:30", rows[1].findViewById<android.widget.TextView>(R.id.tvWelsaFenPointsItemTime)!!.text.toString())
        assertEquals(View.GONE, rows[0].findViewById<View>(R.id.tvWelsaFenPointsItemTime)!!.visibility)
    }

    @Test
    fun withoutStatusEveryRowIsPendingAndTheTaskButtonIsHidden() {
        val adapter = WelsaFenPointsAdapter { _, _ -> }
        adapter.updatePoints(listOf(PlacementPoint(pointNum = 1, status = PlacementPoint.PointStatus.VISITED), PlacementPoint(pointNum = 2)), emptyList())
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0).also { adapter.onBindViewHolder(it, 1) }
        val top = holder.itemView.findViewById<View>(R.id.vWelsaFenPointsLineTop)!!
        assertEquals(color(R.color.gt_line_inactive_on_map), top.backgroundTintList!!.defaultColor)
        assertEquals(1, top.background.level)
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.ivWelsaFenPointsItemTasks)!!.visibility)
    }
}
