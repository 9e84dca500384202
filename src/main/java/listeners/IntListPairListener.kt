/*
 * Callback that receives the current participants and disconnected clients as two lists of ints.
 */
package listeners

interface IntListPairListener {
    fun onListsChanged(participants: List<Int>, disconnectedClients: List<Int>)
}
