package com.norvivex.flex.features.remote_picture

import android.content.Intent
import app.camera.RemotePictureFeature
import app.connection2.AppProvider
import app.features2.FeatureManager
import app.navigation.Navigator
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.HubLink.Companion.await
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Another app answers a picture request through the intent API (the manifest's receiver). */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class RemotePictureApiTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun anotherAppsAcceptShowsTheAcceptDialogAndComesBackAccepted() {
        Robolectric.buildService(NorvivexService::class.java).create()
        HubLink()
        val features = AppProvider.app!!.get(FeatureManager::class.java)
        if (features.context == null) features.context = RuntimeEnvironment.getApplication()
        features.enableFeature(RemotePictureFeature::class.java)
        val app = RuntimeEnvironment.getApplication()

        app.sendBroadcast(Intent("com.norvivex.api.remote.listening").setPackage(app.packageName)
            .putExtra("remotePictureUser", 3).putExtra("remotePictureAccept", true))
        await { AppProvider.app!!.get(Navigator::class.java).isShown(RemotePictureIncomingAcceptDialog::class.java).takeIf { it } }
        val answer = await { shadowOf(app).broadcastIntents.firstOrNull { it.action == "com.norvivex.api.remote.listening.res" } }
        assertTrue(answer.getBooleanExtra("remotePictureAccept", false))
    }
}
