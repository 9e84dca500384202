// Sentry's file-stream factories under their minified names, handed on to Sentry 7.14.
package io.sentry.instrumentation.file

import java.io.FileInputStream
import java.io.FileOutputStream

/** SentryFileOutputStream */
object j_2 {
    /** SentryFileOutputStream.Factory */
    object a_2 {
        @JvmStatic fun a(delegate: FileOutputStream, file: java.io.File): FileOutputStream = SentryFileOutputStream.Factory.create(delegate, file)
        @JvmStatic fun d(delegate: FileOutputStream, name: String): FileOutputStream = SentryFileOutputStream.Factory.create(delegate, name)
    }
}

/** SentryFileInputStream */
object g_2 {
    /** SentryFileInputStream.Factory */
    object a_2 {
        @JvmStatic fun c(delegate: FileInputStream, name: String): FileInputStream = SentryFileInputStream.Factory.create(delegate, name)
        @JvmStatic fun a(delegate: FileInputStream, file: java.io.File): FileInputStream = SentryFileInputStream.Factory.create(delegate, file)
    }
}
