package async

import android.net.Uri
import app.core.UriUtils

/** The stream address segments of [UriUtils], under the names the call items import. */
fun Uri.appendSsrc(ssrc: Int): Uri = with(UriUtils) { appendSsrc(ssrc) }

fun Uri.appendAudioSegment(): Uri = with(UriUtils) { appendAudioSegment() }
