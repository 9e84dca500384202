// Stand-in for Firebase Crashlytics' session reporting (SessionReportingCoordinator and the report
// it hands to the data transport, under their minified names): a report is its session id and file.
// See j0/h_2.kt; nothing is uploaded.
package n0

import java.io.File

class q0_2

class d0_2(private val sessionId: String, private val file: File) {
    fun c(): String = sessionId
    fun b(): File = file
}
