package app.emergency10

// Lets only true values through.
val boolPass = { it: Boolean -> it }
