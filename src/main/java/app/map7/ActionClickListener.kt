/*
 * Handles one click by the integer type given at construction, casting the held object to the
 * class that type expects. Type 0 calls onMapReady on the map fragment's map, type 1 notifies the
 * remote-picture fragment, and any type other than 0, 1 or 2 disables the version checker's
 * buttons and fires its update event. Type 2 writes the typed name, the current time and, on the
 * enhanced floor, the waiting-time text onto the signature bitmap. It saves the bitmap as JPEG and
 * can also add it to the media store. It then passes the file URI and elapsed hours to the
 * attacher feature and closes the screen.
 */
package app.map7

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import app.core.FileUtils
import app.log.CrashLog
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.remote_picture.RemotePictureReceivedFragment
import com.norvivex.flex.features.signature.CaptureSignature
import com.norvivex.flex.features.versionchecker.VersionCheckerFragment
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * onClick listener that handles many click actions.
 */
class ActionClickListener
	(private val `object`: Any, private val type: Int) : View.OnClickListener
{
	// The object is cast without a check, so a type and object that do not match throw
	// ClassCastException.
	override fun onClick(view: View?)
	{
		when (type)
		{
			0 ->
			{
				val args = `object` as MapFragment
				with(MapFragment.MapArgs) {
					// The safe call skips the callback when the fragment holds no map.
					args.mapFragment?.onMapReady()
				}
				return
			}

			1 ->
			{
				val args2 = `object` as RemotePictureReceivedFragment
				RemotePictureReceivedFragment.notifyDone(args2)
				return
			}

			2 ->
			{
				val context = `object` as CaptureSignature
				val str = context.nameInput?.text?.toString()

				// A null or blank name only shows an error toast and leaves the screen open;
				// nothing is written or reported.
				if (str == null || str.isBlank())
				{
					Toast.makeText(
						context,

						R.string.signature_enter_last_name_err,
						Toast.LENGTH_SHORT
					).show()
					return
				} else
				{
					val isEnhancedFloor = context.enhancedFloor
					val canvasContainer = context.canvasContainer!!
					canvasContainer.setDrawingCacheEnabled(true)

					// A single instant is used for both the printed time and the elapsed-hours
					// figure below.
					val date1 = Date()

					val signatureView = context.signatureView!!

					// Stays null if the signature file cannot be opened; then no image is written
					// and privateImageUri stays null, yet the capture is still reported and the
					// screen closed.
					var fileOutStr: FileOutputStream? = null

					var privateImageUri: Uri? = null

					try
					{
						fileOutStr = FileOutputStream(
							signatureView.captureSignature.signatureFile
						)
					} catch (e: Exception)
					{
						CrashLog.debug("log_tag", e.toString())
					}

					if (fileOutStr != null)
					{
						// The bitmap is created only when none exists yet, sized to the signature
						// container.
						if (signatureView.captureSignature.signatureBitmap == null)
						{
							signatureView.captureSignature.signatureBitmap =
								Bitmap.createBitmap(
									signatureView.captureSignature.signatureContainer!!.width,
									signatureView.captureSignature.signatureContainer!!.height,
									Bitmap.Config.ARGB_8888
								)
						}

						val c =
							Canvas(signatureView.captureSignature.signatureBitmap!!)

						try
						{

							val hrs = if (isEnhancedFloor) context.waitingTimeView!!.text.toString() else ""


							val simpleDateFormat = SimpleDateFormat(

								"yyyy-MM-dd HH:mm:ss",
								Locale.getDefault()
							)

							val currTime = simpleDateFormat.format(date1)

							val name = context.nameInput!!.text.toString()

							// Trailing empty pieces are dropped, so "Ann Lee " gives two parts,
							// while a double space inside the name leaves an empty part.
							val parts = name.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

							val privateStr = java.lang.StringBuilder(context.nameInput!!.text.toString())

							val recordWaitingTime = context.saveFileCheck!!.isChecked

							val paint = Paint(Paint.ANTI_ALIAS_FLAG)

							paint.setColor(Color.BLACK)
							paint.setTextAlign(Paint.Align.LEFT)

							paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC))

							// Text size and padding are a twentieth of the container height, reset
							// to 30 once that twentieth exceeds 40: 600 px gives 30, 800 px gives
							// 40, 1000 px (a twentieth of 50) gives 30.
							val padding = if ((canvasContainer.height.toFloat() / 20.0f) > 40)
							{
								paint.setTextSize(30.0f)
								30
							} else
							{
								paint.setTextSize(canvasContainer.height.toFloat() / 20.0f)
								(canvasContainer.height.toFloat() / 20.0f).toInt()

							}

							val rect = Rect()

							val str2 = privateStr.toString()

							var endIndex1 = privateStr.toString().length

							// Measures the whole name on one line to decide below whether it must
							// wrap.
							paint.getTextBounds(
								str2,
								0,
								endIndex1,
								rect
							)

							// First baseline sits one text height below the padding; each further
							// line steps 1.5 text heights, e.g. padding 30 and height 20 give
							// baselines 50, 80, 110.
							val f1 =
								(padding + rect.height()).toFloat()

							val f2 =
								rect.height() * 1.5f

							// The container is painted first so the text lands on top of its
							// drawing.
							canvasContainer.draw(c)

							// A name too wide for the canvas puts its last word on a second line.
							// A single over-wide word is drawn on one line as it is.
							if (((2 * padding) + rect.width()) >= c.width)
							{
								// The builder is emptied so the first line can be rebuilt without
								// the last word.
								privateStr.delete(
									0, privateStr.length

								)

								if (parts.size > 1)
								{

									var count = 0

									// Joins every word but the last, each followed by a space.
									while (count < parts.size - 1)
									{
										privateStr.append(parts[count])

										privateStr.append(" ")
										count++
									}
									c.drawText(
										privateStr.toString(),


										padding.toFloat(),
										f1,
										paint
									)
									// Last word on the second line, then time and optional hours
									// shift down one line each.
									c.drawText(
										parts[parts.size - 1],

										padding.toFloat(),
										f1 + f2,
										paint
									)

									c.drawText(

										currTime,

										padding.toFloat(),
										f1 + (2.0f * f2),
										paint
									)

									if (isEnhancedFloor)
									{
										c.drawText(

											hrs,

											padding.toFloat(),
											f1 + (3.0f * f2),
											paint
										)
									}
								} else
								{
									// A single word is not split, so it is drawn as is even if it
									// overflows.
									c.drawText(str2, padding.toFloat(), f1, paint)
									c.drawText(currTime, padding.toFloat(), f1 + f2, paint)
									if (isEnhancedFloor)
									{
										c.drawText(hrs, padding.toFloat(), f1 + (2.0f * f2), paint)
									}
								}
							} else
							{

								c.drawText(
									privateStr.toString(),

									padding.toFloat(),

									f1,
									paint
								)

								c.drawText(

									currTime,

									padding.toFloat(),
									f1 + f2,
									paint
								)

								if (isEnhancedFloor)
								{

									c.drawText(

										hrs,

										padding.toFloat(),
										f1 + (2.0f * f2),
										paint
									)
								}
							}
							// The stream is closed here on success and in the catch below on
							// failure.
							signatureView.captureSignature.signatureBitmap!!.compress(
								Bitmap.CompressFormat.JPEG,

								50,
								fileOutStr
							)
							fileOutStr.flush()
							fileOutStr.close()

							// When the save box is checked, the stamped bitmap is also inserted
							// into the media store under the title "title".
							if (recordWaitingTime)
							{
								val cr = signatureView.captureSignature.contentResolver
								val captureBmp =
									signatureView.captureSignature.signatureBitmap
								MediaStore.Images.Media.insertImage(
									cr,
									captureBmp,
									"title",
									null
								)
							}

							// The URI is set only if every step above succeeded; any exception
							// leaves it null.
							privateImageUri = FileProvider.getUriForFile(
								context.application,

								FileUtils.getProviderAuthority(context.application),
								signatureView.captureSignature.signatureFile!!
							)
						} catch (e: Exception)
						{
							CrashLog.debug("log_tag", e.toString())
							try
							{
								fileOutStr.close()
							} catch (e1: Exception)
							{
								CrashLog.debug("log_tag", e1.toString())
							}
						}
					}
					// Divisor is 60 × 60 × 1000 = 3,600,000 ms, so 5,400,000 ms elapsed gives 1.5
					// hours; it stays 0 off the enhanced floor or without a start time.
					var privateTimeDiffInHrs = 0.0f
					if (isEnhancedFloor && context.inProgressFrom != null)
					{
						val endIndex1 =
							date1.time - context.inProgressFrom!!.time
						privateTimeDiffInHrs =
							endIndex1 / (TimeUnit.HOURS.toMinutes(1L).toFloat() * TimeUnit.MINUTES.toSeconds(
								1L
							) * TimeUnit.SECONDS.toMillis(
								1L
							))
					}

					val checked = context.saveFileCheck!!.isChecked

					var name = context.nameInput!!.text.toString()

					// Reported whether or not the image was written.
					context.attacherFeature!!.onSignatureCaptured(
						context.attachId,

						privateImageUri,

						isEnhancedFloor,

						privateTimeDiffInHrs,
						name,

						checked
					)

					context.finish()
				}
			}

			else ->
			{
				val fragment = `object` as VersionCheckerFragment
				// Buttons are disabled before the update event is triggered.
				fragment.setButtonsEnabled(false)
				fragment.viewModel.updateEvent.trigger()
				return
			}
		}
	}
}
