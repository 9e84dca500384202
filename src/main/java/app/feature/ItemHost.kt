package app.feature

/**
 * A feature as callers know it: an interface such as MuteListener, or a MenuHost itself.
 * FeatureManager maps an interface to its MenuHost through the ClassMapper.
 */
interface ItemHost
