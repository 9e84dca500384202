package util

/** The first key that maps to [value], or null when none does. */
fun <K, V> Map<K, V>.getKeyByValue(value: V): K? = entries.firstOrNull { it.value == value }?.key

/** The same lookup under the name the config mapper calls it by. */
fun <K, V> Map<K, V>.findKeyByValue(value: V): K? = getKeyByValue(value)
