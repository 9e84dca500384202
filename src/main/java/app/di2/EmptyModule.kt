/*
 * Defines a Koin module with no entries, so loading it adds nothing.
 */
package app.di2

import org.koin.dsl.module

val EmptyModule = module {
}
