// Sentry's file-stream factories as the files call them, handed on to Sentry 7.14.
package io.sentry.instrumentation.file

import java.io.FileInputStream
import java.io.FileOutputStream

/** SentryFileOutputStream */
object SentryFileOutputStreams {
    /** SentryFileOutputStream.Factory */
    object Factory {
        @JvmStatic fun a(delegate: FileOutputStream, file: java.io.File): FileOutputStream = SentryFileOutputStream.Factory.create(delegate, file)
        @JvmStatic fun d(delegate: FileOutputStream, name: String): FileOutputStream = SentryFileOutputStream.Factory.create(delegate, name)
    }
}

/** SentryFileInputStream */
object SentryFileInputStreams {
    /** SentryFileInputStream.Factory */
    object Factory {
        @JvmStatic fun c(delegate: FileInputStream, name: String): FileInputStream = SentryFileInputStream.Factory.create(delegate, name)
        @JvmStatic fun a(delegate: FileInputStream, file: java.io.File): FileInputStream = SentryFileInputStream.Factory.create(delegate, file)
    }
}
