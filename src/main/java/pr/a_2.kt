package pr

/** Koin's container under the short name that getKoin() is declared with. */
typealias a_2 = org.koin.core.Koin
