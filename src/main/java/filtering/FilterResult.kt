package filtering

/**
 * The result of the journal's filtered lookup, as PairFunctionMapper's case 6 casts a function's
 * value to it; only that cast names it, so it has no members.
 */
class FilterResult
