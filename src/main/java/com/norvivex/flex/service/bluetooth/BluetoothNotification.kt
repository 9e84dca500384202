/*
 * Keeps one ongoing notification, under a fixed id, that shows the current Bluetooth device name.
 * setDeviceName stores the name and reposts the notification, whose tap starts NorvivexService
 * with the reconnect-audio action. stop cancels it and clears the stored name, so deviceName reads
 * empty afterwards.
 */
package com.norvivex.flex.service.bluetooth

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.norvivex.flex.ctech.R
import com.norvivex.flex.service.NorvivexService

class BluetoothNotification(private val context: Context) {

	/**
	 * Both intents target NorvivexService and differ only in their action string, which is what
	 * the service can tell apart.
	 */
	private val reconnectAudio = Intent(context, NorvivexService::class.java).apply {
		action = "tasstaclient.action.RECONNECT_BT_SCO"
	}
	private val reconnectPtt = Intent(context, NorvivexService::class.java).apply {
		action = "tasstaclient.action.RECONNECT_BT_COM"
	}

	/**
	 * The text shown as both the content text and the expanded text, set by setDeviceName and
	 * reset by stop.
	 */
	private var device: String = ""

	private fun getBuilder(): NotificationCompat.Builder {
		// On Android 8 and later the "norvivex" channel must already exist, or the system does not
		// show the notification.
		val builder = NotificationCompat.Builder(context, "norvivex")
			.setSmallIcon(R.drawable.ic_notif_bluetooth)
			.setPriority(NotificationCompat.PRIORITY_DEFAULT)
			.setOngoing(true)
			.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
			.setContentTitle(context.getString(R.string.bt_notification_title))
			.setStyle(NotificationCompat.BigTextStyle().bigText(device))
			.setContentText(device)

		return builder
	}

	@SuppressLint("LaunchActivityFromNotification")
	private fun getNotification(): Notification {
		val builder = getBuilder()

		// Android 12 and later need an explicit mutability flag, so FLAG_IMMUTABLE is set only
		// above R and 0 is passed before that.
		val pendingIntent = PendingIntent.getService(
			context, 0, reconnectPtt,
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) PendingIntent.FLAG_IMMUTABLE else 0
		)

		builder.setContentIntent(pendingIntent)
		val notification = builder.build()

		return notification
	}

	@SuppressLint("LaunchActivityFromNotification")
	private fun getNotificationWithButton(): Notification {
		val builder = getBuilder()

		// Request code 0 is also used for the other intent, but since the actions differ the
		// system keeps two separate PendingIntents.
		val pendingIntent = PendingIntent.getService(
			context, 0, reconnectAudio,
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) PendingIntent.FLAG_IMMUTABLE else 0
		)

		builder.setContentIntent(pendingIntent)
		val notification = builder.build()

		return notification
	}

	private fun updateNotification() {
		val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
		// Posting under the same NOTIFICATION_ID replaces the shown notification instead of adding
		// a second one.
		notificationManager.notify(NOTIFICATION_ID, getNotificationWithButton())
	}

	fun setDeviceName(device: String) {
		this.device = device
		updateNotification()
	}

	fun stop() {
		val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
		notificationManager.cancel(NOTIFICATION_ID)
		// Cleared after cancelling, so deviceName reports no device once stopped.
		device = ""
	}

	val deviceName: String
		get() = device

	companion object {

		/**
		 * The same id is used for notify and cancel, so both calls must keep it.
		 */
		const val NOTIFICATION_ID = 67768
	}
}
