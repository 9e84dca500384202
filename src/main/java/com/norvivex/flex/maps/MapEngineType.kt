package com.norvivex.flex.maps

/** The engine that draws the map screen: the map provider of the user config ("mpen"). */
typealias MapEngineType = com.norvivex.flex.FlexConfig.MapProvider
