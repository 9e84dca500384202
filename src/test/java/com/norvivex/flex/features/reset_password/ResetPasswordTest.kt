package com.norvivex.flex.features.reset_password

import android.os.Looper
import android.view.View
import app.config.PreferenceStore
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.connection2.MessageType
import app.core.PasswordHasher
import app.features2.FeatureManager
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import features.resetpassword.ResetPasswordFeature
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Change password: the form sends old and new password as the server's PASSWORD_CHANGE notification; the server's answer shows on the form. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class ResetPasswordTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun formSendsTheChangeAndShowsTheServersAnswer() {
        // As after sign-in: the server's record has arrived (the feature filter runs on it) and its Version said whether to hash (here: no).
        (AppProvider.getComponent(PreferenceStore::class.java) as MessageSink).onMessage(MessageType.ServerRecord, NorvivexProto.ServerRecord.getDefaultInstance())
        val features = AppProvider.getComponent(FeatureManager::class.java)
        features.applyConditions()
        PasswordHasher.versionSubject.onNext(false)
        shadowOf(Looper.getMainLooper()).idle()
        val link = HubLink()
        val form = Robolectric.buildActivity(ResetPasswordActivity::class.java).create().start().get()
        form.binding.etOldPass.setText("old-1")
        form.binding.etPass1.setText("new-2")
        form.binding.etPass2.setText("new-2")
        form.binding.btnOk.performClick()
        val change = HubLink.await { link.sent<NorvivexProto.Notification>(MessageType.Notification).firstOrNull() }
        assertEquals(ResetPasswordFeature.CHANGE_ACTION, change.type)
        assertEquals(mapOf("old_ps" to "old-1", "new_ps" to "new-2"), change.configList.associate { it.key to it.value })
        // The server's answer, as the session's router hands it to the running feature's store.
        features.getFeature(ResetPasswordFeature::class.java)!!.getStore().onMessage(MessageType.Notification, NorvivexProto.Notification.newBuilder().setType(ResetPasswordFeature.CHANGE_ACTION)
            .addConfig(NorvivexProto.KeyValue.newBuilder().setKey("result_id").setValue("0")).build())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, form.binding.tvError.visibility)
        assertEquals(form.getString(R.string.rpa_ok), form.binding.tvError.text.toString())
    }

    @Test
    fun mismatchingConfirmationSendsNoChange() {
        (AppProvider.getComponent(PreferenceStore::class.java) as MessageSink).onMessage(MessageType.ServerRecord, NorvivexProto.ServerRecord.getDefaultInstance())
        AppProvider.getComponent(FeatureManager::class.java).applyConditions()
        PasswordHasher.versionSubject.onNext(false)
        shadowOf(Looper.getMainLooper()).idle()
        val link = HubLink()
        val form = Robolectric.buildActivity(ResetPasswordActivity::class.java).create().start().get()
        form.binding.etOldPass.setText("old-1")
        form.binding.etPass1.setText("new-2")
        form.binding.etPass2.setText("new-3")
        form.binding.btnOk.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<NorvivexProto.Notification>(), link.sent<NorvivexProto.Notification>(MessageType.Notification))
        assertNotNull(form.binding.etPass2.error)
    }

    /** Before any session no server has said whether to hash: the form opens at once (it blocked), with the user-id rule of a hashing server. */
    @Test
    fun formOpensBeforeAnySession() {
        PasswordHasher.phraseSubject = lq.a_2()
        PasswordHasher.versionSubject = PasswordHasher.phraseSubject // as in a fresh process
        val form = Robolectric.buildActivity(ResetPasswordActivity::class.java).create().get()
        assertEquals(View.VISIBLE, form.binding.llUseridClash.visibility)
    }
}
