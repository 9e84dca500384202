package g4

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

/** Koin's named qualifier under its short names. */
object KoinQualifiers {
    @JvmStatic
    fun b(name: String): Qualifier = named(name)
}

fun b(name: String): Qualifier = named(name)
