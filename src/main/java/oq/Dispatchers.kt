// kotlinx.coroutines' Dispatchers as app/ui/CreateChatAction launches with them;
// `b` is read as the main dispatcher (the coroutine ends in a toast or closes the screen).
package oq

object AppDispatchers {
    @JvmField val b: kotlinx.coroutines.CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Main
}
