package com.norvivex.flex.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageButton
import androidx.startup.InitializationProvider
import app.channels.ChannelListPresenter
import app.features2.FeatureManager
import app.model.User2
import app.channel.PlaylistView
import app.connection2.MessageType
import app.media.session.ChannelListFragment
import app.model.Channel2
import com.norvivex.flex.NorvivexProto
import connection2.ConnectionInfo
import connection2.ConnectionManager
import connection2.ReconnectLoop
import com.norvivex.flex.app.main.view.MainDrawerActivity
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.app.Preferences
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.app.main.view.LoginActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.about.AboutActivity
import com.norvivex.flex.features.accounts.AccountsActivity
import com.journeyapps.barcodescanner.CaptureActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * A phone of 360 x 740 dp, drawn natively: each way in from the login screen, then from the main screen (its drawer,
 * the channel list and a channel's row, the debug tools, the settings), is followed by touch. On every screen on the
 * way, each control and each text shown has a size, lies on the screen (or in its list's view), and a touch at its
 * centre reaches it.
 */
@RunWith(StartApp.HostRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FlexApplication::class, qualifiers = "w360dp-h740dp-port")
class PhoneWalkTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun eachScreenFromTheStartIsReachedByTouch() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        idle()
        val ask = ShadowDialog.getLatestDialog()!! // whether to keep the password
        check(ask.window!!.decorView)
        touch(ask.window!!.decorView.findViewById<View>(android.R.id.button2))
        assertTrue(!ask.isShowing)
        check(login.window.decorView)
        touch(login.findViewById<View>(R.id.btnConnect))
        assertTrue(texts(login.window.decorView).contains(login.getString(R.string.connect_error_username_empty)))
        check(login.window.decorView)

        touch(login.findViewById<View>(R.id.logo))
        val about = open(login, AboutActivity::class.java)
        touch(about.findViewById<View>(R.id.btnAboutClose))
        assertTrue(about.isFinishing)

        touch(login.findViewById<View>(R.id.btnQrLogin))
        assertEquals(CaptureActivity::class.java.name, shadowOf(login).nextStartedActivityForResult.intent.component!!.className)

        touch(login.findViewById<View>(R.id.btnSettings))
        val settings = open(login, Preferences::class.java)
        touch(textView(settings.window.decorView, "accounts"))
        val accounts = open(settings, AccountsActivity::class.java)
        touch(accounts.findViewById<View>(R.id.btnEdit))
        assertEquals(View.VISIBLE, accounts.findViewById<View>(R.id.layoutEdit).visibility)
        check(accounts.window.decorView)

        // Sign-in reaches no server on this host (README); the main screen opens on the session the host gives, as once synchronised.
        val user = User2().apply { listOf("allow_ch", "allow_msg").forEach { setStringConfig(it, "1") } }
        val hub = HubLink.signIn(user, ChannelListPresenter::class.java)
        hub.get(FeatureManager::class.java).applyConditions()
        listOf("Alpha", "Bravo").forEachIndexed { i, name -> hub.get(PlaylistView::class.java).addItem(Channel2().apply { channelId = 11 + i; this.name = name; flags = 4 }) }
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val screen = Robolectric.buildActivity(MainDrawerActivity::class.java).setup()
        val main = screen.get()
        idle()
        check(main.window.decorView)
        val link = HubLink { if (it == "getConnectionState") ConnectionInfo(ConnectionInfo.ConnectionState.Synchronised) else null }

        fun openDrawer() {
            val toolbar = main.findViewById<ViewGroup>(R.id.idToolbar)
            touch((0 until toolbar.childCount).map { toolbar.getChildAt(it) }.single { it is ImageButton })
            check(main.findViewById(R.id.navigation_drawer)) // over the screen
        }
        openDrawer()
        touch(textView(main.findViewById(R.id.navigation_drawer), main.getString(R.string.feature_channel_list_title)))
        val list = main.supportFragmentManager.findFragmentById(R.id.frmContent) as ChannelListFragment
        (hub.get(ConnectionManager::class.java) as ReconnectLoop).service.onConnectionStateChanged(ConnectionInfo(ConnectionInfo.ConnectionState.Synchronised))
        HubLink.await { list.binding!!.rvChannelList.adapter!!.itemCount.takeIf { it == 2 } }
        frames(main.window.decorView)
        check(main.window.decorView)
        touch(textView(main.window.decorView, "Bravo"))
        assertEquals(listOf(12), link.sent<NorvivexProto.UserState>(MessageType.UserState).map { it.channelId })

        openDrawer()
        touch(textView(main.findViewById(R.id.navigation_drawer), main.getString(R.string.action_debug_tools_title)))
        frames(main.window.decorView)
        check(main.window.decorView)
        openDrawer()
        touch(textView(main.findViewById(R.id.navigation_drawer), main.getString(R.string.action_settings_title)))
        open(main, Preferences::class.java)
        screen.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the process lifecycle stops
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The screen [from] started last, created and checked. */
    private fun <T : Activity> open(from: Activity, screen: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        idle()
        check(activity.window.decorView)
        return activity
    }

    /** A finger down and up at the centre of [view]'s shown part, dispatched to its window as a user's touch. */
    private fun touch(view: View) {
        val root = view.rootView
        val shown = shownRect(view)
        assertTrue("${name(view)} is not on the screen", shown != null && !shown.isEmpty)
        assertReached(root, view, shown!!)
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            root.dispatchTouchEvent(MotionEvent.obtain(time, time, it, shown.exactCenterX(), shown.exactCenterY(), 0))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // a list's row click and a long-press check wait their time
        frames(root)
    }

    /** Half a second of frames, each laid out (as the window does when asked) and drawn: a list lays out its new rows, a drawer's animation moves on as it is drawn. */
    private fun frames(root: View) {
        val frame = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (root.isLayoutRequested) {
                root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
                root.layout(root.left, root.top, root.right, root.bottom)
            }
            root.draw(frame)
        }
    }

    /** Each control and each text shown under [root] has a size, is on the screen, and takes the touch at its centre. */
    private fun check(root: View) {
        shownViews(root).filter { it.isClickable && it.isEnabled || it is TextView && it.text.isNotEmpty() }.forEach { view ->
            assertTrue("${name(view)} is ${view.width} x ${view.height} px", view.width > 0 && view.height > 0)
            val shown = shownRect(view)
            if (scroller(view) == null) assertEquals("${name(view)} lies off the screen", windowRect(view), shown)
            if (shown != null && view.isClickable && view.isEnabled) assertReached(root, view, shown)
        }
    }

    private fun shownViews(view: View): List<View> = if (view.visibility != View.VISIBLE || view.alpha == 0f) emptyList()
    else listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { shownViews(group.getChildAt(it)) } } ?: emptyList())

    private fun texts(view: View) = shownViews(view).mapNotNull { (it as? TextView)?.text?.toString() }

    private fun textView(root: View, text: String) = shownViews(root).single { it is TextView && it.text.toString() == text }

    private fun windowRect(view: View): Rect = IntArray(2).also { view.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }

    /** The part of [view] that its parents and its window leave on the screen, or null. */
    private fun shownRect(view: View): Rect? {
        val rect = windowRect(view)
        var parent = view.parent
        while (parent is View) {
            if (!rect.intersect(windowRect(parent))) return null
            parent = parent.parent
        }
        return rect
    }

    /** The list or scroll view [view] lies in, whose rows may be scrolled off the screen. */
    private fun scroller(view: View): View? = generateSequence(view.parent) { it.parent }.filterIsInstance<View>()
        .firstOrNull { it is ScrollView || it is NestedScrollView || it is AbsListView || it is RecyclerView }

    /** The view a touch at ([x], [y]) of the window reaches: the topmost shown clickable view there. */
    private fun hit(view: View, x: Int, y: Int): View? {
        if (view.visibility != View.VISIBLE || !windowRect(view).contains(x, y)) return null
        if (view is ViewGroup) {
            (0 until view.childCount).map { view.getChildAt(it) }.sortedBy { it.z }.asReversed().forEach { child -> hit(child, x, y)?.let { return it } }
        }
        return view.takeIf { it.isClickable || it.isLongClickable }
    }

    /** A touch at the centre of [shown] reaches [view], a control inside it, or the list that holds it as a row, not a view laid over it. */
    private fun assertReached(root: View, view: View, shown: Rect) {
        val target = hit(root, shown.centerX(), shown.centerY())
        assertTrue("a touch on ${name(view)} reaches ${target?.let { name(it) }}", target != null && (target === view || isAncestor(view, target) || isAncestor(target, view)))
    }

    private fun isAncestor(ancestor: View, view: View) = generateSequence(view.parent) { it.parent }.any { it === ancestor }

    private fun name(view: View) = view.javaClass.simpleName + (if (view.id != View.NO_ID) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else "") +
        ((view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: "")
}
