package app.di2

import app.update.VersionManager

/** ModuleBlockD0's definition of [VersionManager], built through its constructor. */
object VersionManagerDefinition : Injected<VersionManager>(VersionManager::class)
