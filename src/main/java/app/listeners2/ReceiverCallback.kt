/*
 * Marker interface extending ItemHost that adds no members of its own.
 */
package app.listeners2

import app.feature.ItemHost

interface ReceiverCallback : ItemHost {

}
