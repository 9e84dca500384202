package app.core

interface LifecycleTransformer<T> : mp.r_2<T, T>
