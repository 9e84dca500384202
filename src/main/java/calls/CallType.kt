package calls

/** The transaction a scope callback is handed (Sentry's ITransaction), under the name MuteUserCallback gives it. */
typealias CallType = io.sentry.ITransaction
