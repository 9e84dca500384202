/*
 * Uri extension helpers that swap the scheme, append /audio and /ssrc=N path segments, and read
 * the ssrc back.
 */
package app.core

import android.net.Uri
import androidx.core.net.toUri

internal object UriUtils {
    private val SSRC_REGEX = "/ssrc=(\\d+)".toRegex()

    fun Uri.replaceScheme(newScheme: String): Uri {
        val uriString = toString()
        val schemeStart = uriString.indexOf("://")

        return if (schemeStart != -1) {
            val replacement = newScheme
            uriString.replaceRange(0, schemeStart, replacement).toUri()
        } else {
            uriString.toUri()
        }
    }

    /**
     * Reads the digits of the first /ssrc= match; no match or an overflowing number gives -1.
     */
    fun Uri.getSsrc(): Int {
        return SSRC_REGEX
            .find(toString())
            ?.groupValues
            ?.lastOrNull()
            ?.toIntOrNull()
            ?: -1
    }

    fun Uri.appendAudioSegment(): Uri {
        return "$this/audio".toUri()
    }

    fun Uri.appendSsrc(ssrc: Int): Uri {
        return "$this/ssrc=$ssrc".toUri()
    }
}
