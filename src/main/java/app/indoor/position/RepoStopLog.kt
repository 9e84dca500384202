/*
 * Function object returning a fixed stop message for logging.
 */
package app.indoor.position

object RepoStopLog : () -> String {
    override fun invoke(): String {
        return "IndoorPositionsRepoImpl stop"
    }
}
