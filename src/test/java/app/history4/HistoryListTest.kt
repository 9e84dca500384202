package app.history4

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.PreferenceStore
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.connection2.MessageType
import app.core.PasswordHasher
import app.features2.FeatureManager
import app.history.HistoryFeature
import app.history.HistoryPresenter
import app.history5.HistoryAdapter
import app.history5.HistoryPlayClickListener
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.app.main.view.MainDrawerActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.history_list.dto.HistoryAttendee
import com.norvivex.flex.features.history_list.dto.HistoryEntry
import com.norvivex.flex.features.history_list.dto.HistoryPlayable
import com.norvivex.flex.features.history_list.dto.HistoryType
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import store.StoreDatabaseHelper
import java.io.File
import java.util.Date

/** The drawer's History screen, which the server's "allow_history_replay" (with its recorder) and the user's "allow_h" bring. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class HistoryListTest {
    @After
    fun stop() = stopKoin()

    /** As the started service and the server's sync give them: the open store, the phone, the own user with its flags, the server's config. */
    private fun historyFeature(recorder: String? = "https://127.0.0.1:9/"): HistoryFeature {
        val context = RuntimeEnvironment.getApplication()
        AppProvider.app!!.getUserManager().database = StoreDatabaseHelper(context).writableDatabase
        AppProvider.app!!.koinHelper.telephonyManager = context.getSystemService(android.telephony.TelephonyManager::class.java)
        val users = AppProvider.app!!.userMessageHandler
        users.onMessage(MessageType.UserState, NorvivexProto.UserState.newBuilder().setSession(2).setUserId(2).setName("anna1")
            .addConfig(NorvivexProto.KeyValue.newBuilder().setKey("allow_h").setValue("1"))
            .addConfig(NorvivexProto.KeyValue.newBuilder().setKey("max_list_len").setValue("50")).build())
        users.onMessage(MessageType.ServerSync, NorvivexProto.ServerSync.newBuilder().setSession(2).build())
        val record = NorvivexProto.ServerRecord.newBuilder().setId(1)
            .addConfig(NorvivexProto.KeyValue.newBuilder().setKey("allow_history_replay").setValue("1"))
        if (recorder != null) record.addConfig(NorvivexProto.KeyValue.newBuilder().setKey("recorder_server").setValue(recorder))
        (AppProvider.app!!.get(PreferenceStore::class.java) as MessageSink).onMessage(MessageType.ServerRecord, record.build())
        val manager = AppProvider.getComponent(FeatureManager::class.java)!!
        manager.applyConditions()
        return manager.getFeature(HistoryFeature::class.java)!!
    }

    private fun entry(presenter: HistoryPresenter, minutesAgo: Int, type: HistoryType, playable: HistoryPlayable? = null) = HistoryEntry(
        false, type, Date(System.currentTimeMillis() - minutesAgo * 60_000L), HistoryAttendee(5), HistoryAttendee(2),
        presenter.dataLoader.title, playable, null)

    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    /** The entries' other party is user 5, ben, online. */
    @Test
    fun theHistoryScreenListsTheStoredEntriesAndFiltersCallsThenMissedCalls() {
        val feature = historyFeature()
        val presenter = feature.manager as HistoryPresenter
        AppProvider.app!!.userMessageHandler.onMessage(MessageType.UserState,
            NorvivexProto.UserState.newBuilder().setSession(5).setUserId(5).setName("ben").build())
        presenter.dataLoader.store.save(listOf(
            entry(presenter, 3, HistoryType(true, true, false, false, true, null)),
            entry(presenter, 2, HistoryType(false, true, false, false, true, null)),
            entry(presenter, 1, HistoryType(false, false, false, false, true, null)))).blockingAwait()

        val screen = Robolectric.buildActivity(MainDrawerActivity::class.java).create().start().resume()
        val activity = screen.get()
        activity.viewModel2.handleAction(feature.getMenuEntry()!!, true)
        var fragment: HistoryListFragment? = null
        val shown = { fragment?.view?.findViewById<RecyclerView>(R.id.historyList)?.adapter?.itemCount ?: 0 }
        idleUntil {
            fragment = activity.supportFragmentManager.findFragmentById(R.id.frmContent) as? HistoryListFragment
            shown() == 3
        }
        assertEquals(3, shown())
        val rows = fragment!!.view!!.findViewById<RecyclerView>(R.id.historyList)
        val row = (rows.adapter as HistoryAdapter).run { createViewHolder(rows, getItemViewType(0)).also { bindViewHolder(it, 0) } }
        assertEquals("ben", row.itemView.findViewById<TextView>(R.id.channelInfo).text.toString())

        // The filter action steps from all entries to calls only, then to missed calls.
        fragment!!.onOptionsItemSelected(RoboMenuItem(R.id.action_show_all))
        idleUntil { shown() == 2 }
        assertEquals(2, shown())
        fragment!!.onOptionsItemSelected(RoboMenuItem(R.id.action_show_all))
        idleUntil { shown() == 1 }
        assertEquals(1, shown())
        screen.pause().stop().destroy()
    }

    /** A video call with another user, flagged only as video, is one of the calls; a channel transmission is not. */
    @Test
    fun theCallsFilterListsAnIndividualVideoCall() {
        val feature = historyFeature()
        val presenter = feature.manager as HistoryPresenter
        presenter.dataLoader.store.save(listOf(
            entry(presenter, 2, HistoryType(false, false, false, true, true, null)),
            entry(presenter, 1, HistoryType(false, false, false, false, true, null)))).blockingAwait()
        val screen = Robolectric.buildActivity(MainDrawerActivity::class.java).create().start().resume()
        screen.get().viewModel2.handleAction(feature.getMenuEntry()!!, true)
        val fragment = { screen.get().supportFragmentManager.findFragmentById(R.id.frmContent) as? HistoryListFragment }
        val shown = { fragment()?.view?.findViewById<RecyclerView>(R.id.historyList)?.adapter?.itemCount ?: 0 }
        idleUntil { shown() == 2 }

        fragment()!!.onOptionsItemSelected(RoboMenuItem(R.id.action_show_all))
        idleUntil { shown() == 1 }
        assertEquals(1, shown())
        screen.pause().stop().destroy()
    }

    @Test
    fun aRecordingCachedByTheFeatureIsReplayedWithoutTheRecorder() {
        val feature = historyFeature()
        val presenter = feature.manager as HistoryPresenter
        val recording = NorvivexProto.TAMessage.newBuilder().setMsgId(77).setEventType(NorvivexProto.TAMessage.Type.GroupHistory)
            .setSenderId(2).setChannelId(3).setTimestamp(System.currentTimeMillis()).build()
        File(RuntimeEnvironment.getApplication().externalCacheDir, "norvivex_history_42").writeBytes(recording.toByteArray())
        val played = entry(presenter, 1, HistoryType(false, false, false, false, true, null),
            HistoryPlayable(5000, "1", 42, null, false, false, 0, false, false))
        PasswordHasher.versionSubject.onNext(false) // the server's Version, as the link hands it on

        HistoryPlayClickListener(presenter.view.listModel, played, 0).onClick(null)
        idleUntil { presenter.historyEvent != null }

        assertTrue(played.playable!!.loaded)
        assertEquals(77, presenter.historyEvent!!.msgId)
    }

    @Test
    fun withoutARecorderServerTheHistoryStartsWithoutReplay() {
        val feature = historyFeature(recorder = null)
        assertNull((feature.manager as HistoryPresenter).dataLoader.recorderApi)
        assertEquals(HistoryListFragment::class.java.name, feature.getMenuEntry()!!.args.name)
    }
}
