/*
 * Lets an implementer receive a function it can call for a current count.
 */
package app.tiles

interface ActiveCountBinder {
    fun bindCountSource(countSource: () -> Int)
}
