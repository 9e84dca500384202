/*
 * Each invoke builds a new string such as "shouldUpdateApk cur=1.2 last=1.3" from the two versions
 * held since construction.
 */
package app.update2

class LogUpdateCheck constructor(curVersion: String, lastVersion: String) : () -> String {

    private val curVersion: String = curVersion
    private val lastVersion: String = lastVersion

    override fun invoke(): String {
        val builder = StringBuilder()
        builder.append("shouldUpdateApk cur=")
        builder.append(curVersion)
        builder.append(" last=")
        builder.append(lastVersion)
        return builder.toString()
    }
}
