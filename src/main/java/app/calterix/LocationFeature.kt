/*
 * Marks location features as item providers without adding members.
 */
package app.calterix

import app.feature.ItemsProvider

interface LocationFeature : ItemsProvider {
}
