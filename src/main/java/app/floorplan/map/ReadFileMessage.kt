/*
 * Supplies a log message naming the file, built each time it is invoked.
 */
package app.floorplan.map

class ReadFileMessage(private val fileName: String) : () -> String {

    override fun invoke(): String {
        return "readFileToStringObservable: $fileName"
    }

}
