/*
 * Turns a code string into a numeric id with one fixed when table; every result lies between 1 and
 * 18.
 */
package app.codes

class EventCodeMapper {

    // Maps a four-letter event code to its id; unknown codes map to 1.
    fun codeToId(code: String?): Int {
        // Null or wrong-length input skips the table, e.g. "EMS" returns 1 at once.
        if (code != null && code.length == 4) {
            when (code) {
                "EMEM" -> return 2
                "EMSS" -> return 4
                "CEST" -> return 3
                "DFLT" -> {
                }
                "EMBW" -> return 9
                "EMBA" -> return 10
                "EMCL" -> return 11
                "EMIM" -> return 8
                "EMMD" -> return 5
                "EMNM" -> return 6
                "EMPC" -> return 7
                "EMFL" -> return 18
                "MSTE" -> return 12
                "PAIN" -> return 13
                "POUT" -> return 14
                "CONN" -> return 15
                "EMZN" -> return 16
                "EMYA" -> return 17
                else -> return 1
            }
            return 1
        } else {
            return 1
        }
    }
}
