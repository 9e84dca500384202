package app.di2

import app.startup2.ContactRepository

/** ModuleBlockD0's definition of [ContactRepository], built through its constructor. */
object ContactRepositoryDefinition : Injected<ContactRepository>(ContactRepository::class)
