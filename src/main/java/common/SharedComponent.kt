package common

/** The shared component the kinded zone adapter loads before its kind 2 call; it holds no state of its own. */
class SharedComponent {
    companion object
}
