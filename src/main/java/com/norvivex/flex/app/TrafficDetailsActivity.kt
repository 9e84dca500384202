/*
 * Shows the bytes the app moved in two traffic classes as upload and download figures, with two
 * bars scaled to their shares, plus the app's total from the system counters. onCreate binds the
 * views and draws once. onResume subscribes to the storage's update stream on the main thread and
 * starts the counter, while onPause disposes that subscription and stops it, so redraws happen
 * only while the screen is shown. The options menu is rebuilt from every feature host's items each
 * time it is prepared, and a latency listener handed to those hosts triggers that rebuild.
 */
package com.norvivex.flex.app

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.TrafficStats
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.connection2.AppProvider
import app.feature.FeatureHelper
import app.feature.MenuEntry
import app.feature.MenuHost
import app.features2.FeatureManager
import app.startup2.BaseFlexActivity
import com.norvivex.flex.ctech.R
import feature.connectionquality.ConnectionQualityFeature
import feature.connectionquality.PingSource
import java.util.ArrayDeque
import java.util.Collections

class TrafficDetailsActivity : BaseFlexActivity() {
    private var trafficService: FeatureManager? = null
    private val trafficCounter = AppProvider.storage
    /**
     * Maps each entry's title resource, which also serves as its menu item id, to the entry;
     * refilled in onPrepareOptionsMenu.
     */
    private val menuActions = HashMap<Int, MenuEntry>()

    private val stateHolder = FeatureHelper(ConnectionQualityFeature::class.java)
    private var trafficSubscription: io.reactivex.rxjava3.disposables.Disposable? = null
    /**
     * Handed to each feature host's getItems; every latency sample invalidates the menu, so it is
     * rebuilt with fresh items.
     */
    val trafficListener = object : PingSource {
        override fun onLatencySample(timeMs: Long) { invalidateOptionsMenu() }
    }

    private val maxBarHeight = 200
    /**
     * Added in dp to both bars, so a bar with no traffic still shows 4 dp.
     */
    private val transparentBarMinTarnsition = 4
    private var greenbar: ImageView? = null
    private var redbar: ImageView? = null
    private var flexUploadTextView: TextView? = null
    private var flexDownloadTextView: TextView? = null
    private var otherUploadTextView: TextView? = null
    private var otherDownloadTextView: TextView? = null
    private var totDataTextView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_traffic_details)

        trafficService = AppProvider.app!!.get(FeatureManager::class.java)

        val toolbar = findViewById<Toolbar>(R.id.id_toolbar)
        delegate.setSupportActionBar(toolbar)
        with(supportActionBar!!) {
            setDisplayShowTitleEnabled(false)
            show()
        }

        greenbar = findViewById(R.id.greenbar_iv)
        redbar = findViewById(R.id.redbar_iv)

        flexUploadTextView = findViewById(R.id.flex_up_tv)
        flexDownloadTextView = findViewById(R.id.flex_down_tv)
        otherUploadTextView = findViewById(R.id.lone_up_tv)
        otherDownloadTextView = findViewById(R.id.lone_down_tv)
        totDataTextView = findViewById(R.id.totData_tv)

        refreshTraffic()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item id is the entry's title, as set in onPrepareOptionsMenu; unmatched ids go to
        // the superclass.
        if (menuActions.containsKey(item.itemId)) {
            menuActions[item.itemId]?.run {
                performAction(this@TrafficDetailsActivity)
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        trafficSubscription?.dispose()
        // The update subscription is disposed before the counter stops; onResume does the same
        // steps in reverse order.
        stateHolder.subscribeFeature { trafficCounter.stop() }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The menu and the id map are both cleared on every call, so entries from the last rebuild
        // do not pile up.
        menu.clear()
        menu.removeGroup(R.id.menu_group_user_action)
        menuActions.clear()

        val items = ArrayList<MenuEntry>(64).apply {
            for (feature in trafficService!!.features as ArrayDeque<MenuHost>) {
                feature.getItems(trafficListener)?.also { addAll(it) }
            }

            // Entries from all hosts are ordered together by MenuEntry.ORDER_COMPARATOR before
            // being added.
            Collections.sort(this, MenuEntry.ORDER_COMPARATOR)
        }

        for (item in items) {
            menu.add(R.id.menu_group_user_action, item.title, Menu.NONE, item.title).apply {
                setIcon(item.icon)
                setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)

                menuActions[item.title] = item
            }
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()

        trafficSubscription = AppProvider.storage.updates.observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).doOnNext { refreshTraffic() }.subscribe()

        stateHolder.subscribeFeature { trafficCounter.start() }
    }

    private fun dpToPx(dp: Float, context: Context): Float {
        // Multiplies dp by densityDpi over 160: at 480 dpi, 10 dp gives 30 px.
        return dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    fun updateBarHeights(flexBytes: Long, loneBytes: Long) {
        val displayMetrics: DisplayMetrics = application.getResources().getDisplayMetrics()
        val screenWidth: Int = displayMetrics.widthPixels
        val screenHeight: Int = displayMetrics.heightPixels

        var maxLenPer: Float = 1f
        // Landscape sets the scale to 0.4 times the width-over-height quotient taken as an
        // integer, so 2400x1080 gives 0.8; portrait keeps 1.
        if (screenWidth > screenHeight) {
            maxLenPer = 0.4f * (screenWidth / screenHeight)
        }

        var redbarHeight = transparentBarMinTarnsition
        var greenbarHeight = transparentBarMinTarnsition

        val totalBytes = flexBytes + loneBytes
        // With no traffic, both bars keep only the minimum. Example in portrait with flex 300 and
        // other 100 bytes: red is 4 + 50 = 54 dp and green is 4 + 150 = 154 dp.
        if (totalBytes > 0) {
            redbarHeight += ((loneBytes.toFloat() / totalBytes) * maxBarHeight * maxLenPer).toInt()
            greenbarHeight += ((flexBytes.toFloat() / totalBytes) * maxBarHeight * maxLenPer).toInt()
        }

        val gbarParams = greenbar!!.getLayoutParams()
        gbarParams.height = dpToPx(greenbarHeight.toFloat(), applicationContext).toInt()
        greenbar!!.setLayoutParams(gbarParams)

        val rbarParams = redbar!!.getLayoutParams()
        rbarParams.height = dpToPx(redbarHeight.toFloat(), applicationContext).toInt()
        redbar!!.setLayoutParams(rbarParams)
    }

    /**
     * Fills the four labels and sizes the bars from upload plus download per class, then updates
     * the total line.
     */
    @SuppressLint("SetTextI18n")
    @Synchronized
    private fun refreshTraffic() {
        // 0 selects the flex traffic, 1 the other traffic
        val uploadFlex = trafficCounter.getUploadBytes(0)
        val downloadFlex = trafficCounter.getDownloadBytes(0)
        val uploadLone = trafficCounter.getUploadBytes(1)
        val downloadLone = trafficCounter.getDownloadBytes(1)

        flexUploadTextView!!.setText(trafficCounter.formatBytes(uploadFlex))
        flexDownloadTextView!!.setText(trafficCounter.formatBytes(downloadFlex))
        otherUploadTextView!!.setText(trafficCounter.formatBytes(uploadLone))
        otherDownloadTextView!!.setText(trafficCounter.formatBytes(downloadLone))

        updateBarHeights(uploadFlex + downloadFlex, uploadLone + downloadLone)

        val pm: PackageManager = applicationContext.getPackageManager()
        // If the package lookup throws, uid 0 is kept and its counters are read instead.
        var appUid = 0
        try {
            val appInfo = pm.getApplicationInfo(applicationContext.getPackageName(), 0)
            appUid = appInfo.uid
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val totalAppUsage =
            TrafficStats.getUidRxBytes(appUid) + TrafficStats.getUidTxBytes(appUid)


        // TrafficStats returns UNSUPPORTED (-1) where per-uid counts are unavailable, so a sum
        // that is not positive hides the line.
        if (totalAppUsage > 0) {
            totDataTextView!!.setVisibility(View.VISIBLE)
            totDataTextView!!.text = getString(R.string.traffic_consumed) + " " +
                    trafficCounter.formatBytes(totalAppUsage)
        } else {
            totDataTextView!!.setVisibility(View.GONE)
        }
    }
}
