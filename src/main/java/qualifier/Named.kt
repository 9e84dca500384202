package qualifier

import org.koin.core.qualifier.Qualifier

/** Koin's named qualifier under the name the FDX call presenter imports. */
fun named(name: String): Qualifier = org.koin.core.qualifier.named(name)
