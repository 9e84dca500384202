package com.norvivex.flex

/**
 * The code reads some of its own strings from a hidden table by index. That table is not part of
 * this build and nothing decodes it, so a lookup fails.
 */
internal fun lookupString(index: Int): String =
    throw UnsupportedOperationException("hidden string $index is not available")
