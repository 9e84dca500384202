package com.norvivex.flex.mappers

/**
 * The listening groups config mapper as ModuleBlockC0 registers it (one shared instance). Nothing
 * asks for it yet, so it holds nothing.
 */
class LorvaTecConfigMapper
