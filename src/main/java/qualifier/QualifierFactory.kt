package qualifier

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

/** Koin's named() under the names the files call: a string or an enum constant names a definition. */
object QualifierFactory {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun named(value: Any): Qualifier =
        if (value is Enum<*>) org.koin.core.qualifier.named(value as Enum<Nothing>) else org.koin.core.qualifier.named(value.toString())
    @JvmStatic fun b(value: Any): Qualifier = named(value)
    @JvmStatic fun create(value: Any): Qualifier = named(value)
    @JvmStatic fun of(value: Any): Qualifier = named(value)
}
