package app.config

/**
 * The config loader as DataSourceModule registers it (a new one per request). Nothing asks for it
 * yet, so it holds nothing.
 */
class ConfigLoader
