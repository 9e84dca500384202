// kotlinx.coroutines' Dispatchers under the short name that app/ui/CreateChatAction launches with;
// `b` is read as the main dispatcher (the coroutine ends in a toast or closes the screen).
package oq

object r1_2 {
    @JvmField val b: kotlinx.coroutines.CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Main
}
