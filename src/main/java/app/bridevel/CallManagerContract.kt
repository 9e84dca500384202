/*
 * Marker interface that adds nothing to ItemHost; CallManager2 implements it.
 */
package app.bridevel

import app.feature.ItemHost

interface CallManagerContract : ItemHost
