/*
 * Converts a JalteVikConfig, which is an update time plus a list of tiles, into and out of three
 * other forms: a JSON string, the drawer-style action shortcut list, and the communication-preset
 * and status-message shortcut records. JSON goes through private serializable DTOs, and paired
 * toDto/toModel functions do the conversion, writing communication types as fixed strings. Action
 * shortcuts are matched to tiles through FeatureResources, whose tables pair a feature name or
 * communication type with a title and icon resource, so a shortcut is recognised only by its exact
 * resource pair. Preset and status-message tiles are built from presenters, and the records made
 * from tiles are stamped with the current user's uuid.
 */
package com.norvivex.flex.features.my_norvivex.data.config

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.norvivex.flex.ctech.R
import app.communication.preset.CommunicationType
import drawer.DrawerAction
import feature.FeatureShortcutItem
import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import app.log.AppLogger
import app.jaltevik.sync.CommunicationPresetActionTile
import app.jaltevik.sync.CommunicationPresetCreationTile
import app.jaltevik.sync.FeatureTile
import app.jaltevik.sync.ItemOrderComparator
import app.jaltevik.sync.JalteVikConfig
import app.jaltevik.sync.StatusMessageActionTile
import app.jaltevik.sync.Tile
import app.jaltevik.sync.TilePositionComparator
import preset.CommunicationPresetShortcut
import communication.shortcut.CommunicationPresetShortcutPresenter
import shortcut.ShortcutItem
import app.statusmessages.StatusMessageShortcutEntity
import statusshortcut.StatusMessageShortcutPresenter
import app.sync.UserSettingsLookup
import util.findKeyByValue
import java.util.Date

/**
 * appContext is used only to resolve shortcut titles for the input log in fromActionShortcuts;
 * when it is null, that log is skipped and mapping is unaffected.
 */
class JalteVikConfigMapper(
    private val getCurrentUserUuidUseCase: UserSettingsLookup,
    internal val appContext: Context?,
) {

    /**
     * ignoreUnknownKeys lets JSON with extra fields still decode, and isLenient accepts relaxed
     * syntax such as unquoted strings. Because explicitNulls is off, null properties such as
     * customTitle or statusMessageId are left out on encode and are read back as null when absent.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        explicitNulls = false
    }

    /**
     * The DTO also carries serializationVersion, so the output always contains it alongside the
     * timestamp and the tile list.
     */
    fun toJson(jalteVikConfig: JalteVikConfig): String {
        return json.encodeToString(toDto(jalteVikConfig))
    }

    /**
     * Throws if the text does not fit the DTO shape, if serializationVersion is missing, or if any
     * communication type string is unknown. A single bad tile fails the whole config rather than
     * being dropped.
     */
    fun fromJson(jsonString: String): JalteVikConfig {
        return toModel(json.decodeFromString<JalteVikConfigDto>(jsonString))
    }

    /**
     * Only creation tiles and feature tiles have a drawer shortcut form. Preset-action and
     * status-message tiles map to null and are dropped by mapNotNull. A creation or feature tile
     * whose type or name is not a key of the matching resource table is also dropped.
     */
    fun toActionShortcuts(config: JalteVikConfig): List<ShortcutItem> {
        return config.tiles.mapNotNull { tile ->
            when (tile) {
                is CommunicationPresetActionTile -> null

                is CommunicationPresetCreationTile -> FeatureResources
                    .resourcesByType[tile.type]
                    ?.let {
                        FeatureShortcutItem(it.titleResId, it.iconResId)
                    }

                is StatusMessageActionTile -> null

                is FeatureTile -> FeatureResources
                    .resourcesByName[tile.featureName]
                    ?.let {
                        FeatureShortcutItem(it.titleResId, it.iconResId)
                    }
            }?.also { shortcutItem ->
                shortcutItem.position = tile.position
                // Every item produced here is marked selected. fromActionShortcuts discards
                // unselected items, so without this flag a list built here would map back to no
                // tiles.
                shortcutItem.selected = true
            }
        }
    }

    fun fromActionShortcuts(shortcuts: List<ShortcutItem>): List<Tile> {
        // Logs the input sorted by ItemOrderComparator, with each title resolved through the
        // context, but only when a context was supplied.
        appContext?.let {
            AppLogger.w {
                "fromActionShortcuts: shortcuts=${
                    shortcuts
                        .sortedWith(ItemOrderComparator())
                        .joinToString("\n", prefix = "\n", transform = { shortcut ->
                            "position=${shortcut.position}, title=${appContext?.getString(shortcut.titleResId)}"
                        })
                }"
            }
        }
        // Unselected shortcuts are ignored. For each selected one, its title and icon pair is
        // searched first among feature names and then among communication types, so a pair present
        // in both tables becomes a FeatureTile. A pair found in neither table yields no tile. Both
        // ids must match, because FeatureResources uses data-class equality over its two fields.
        return shortcuts
            .filter { it.selected }
            .mapNotNull { shortcutItem ->
                val resources = FeatureResources(
                    titleResId = shortcutItem.titleResId,
                    iconResId = shortcutItem.iconResId
                )
                // Reverse lookup: the resources identify either a feature name or a communication type
                FeatureResources.resourcesByName.findKeyByValue(resources)?.let { featureName ->
                    FeatureTile(
                        position = shortcutItem.position,
                        featureName = featureName
                    )

                } ?: FeatureResources.resourcesByType.findKeyByValue(resources)?.let { commPresetType ->
                    CommunicationPresetCreationTile(
                        position = shortcutItem.position,
                        type = commPresetType
                    )
                }
            }.also { mappedTiles ->
                AppLogger.w {
                    "fromActionShortcuts: mapped shortcuts=${
                        mappedTiles
                            .sortedWith(TilePositionComparator())
                            .joinToString("\n", "\n")
                    }"
                }
            }
    }

    fun toCommPresetShortcuts(config: JalteVikConfig): List<CommunicationPresetShortcut> {
        // The user uuid is read once per call and placed on every record produced.
        val userId = getCurrentUserUuidUseCase.userSetting
        // A null customTitle becomes hasCustomTitle=false with an empty title, while a tile titled
        // "Team" becomes hasCustomTitle=true and customTitle="Team". fromCommPresetShortcuts
        // reverses this, so the flag, not the text, decides whether a title survives the round
        // trip.
        return config
            .tiles
            .filterIsInstance<CommunicationPresetActionTile>()
            .map { commPreset ->
                CommunicationPresetShortcut(
                    userUuid = userId,
                    position = commPreset.position,
                    hasCustomTitle = commPreset.customTitle != null,
                    customTitle = commPreset.customTitle.orEmpty(),
                    type = commPreset.type,
                    userIds = commPreset.userIds,
                    channelIds = commPreset.channelIds
                )
            }
    }

    fun fromCommPresetShortcuts(shortcuts: List<CommunicationPresetShortcutPresenter>): List<Tile> {
        return shortcuts.map { shortcutPresenter ->
            shortcutPresenter.shortcut.run {
                // Position is taken from the presenter, not from the wrapped shortcut, so the
                // presenter's ordering is what ends up in the tile. When hasCustomTitle is false,
                // the stored text is discarded and the tile's title is null.
                CommunicationPresetActionTile(
                    position = shortcutPresenter.position,
                    customTitle = if (hasCustomTitle) customTitle else null,
                    type = type,
                    userIds = userIds,
                    channelIds = channelIds
                )
            }
        }
    }

    fun toStatusMessageShortcuts(config: JalteVikConfig): List<StatusMessageShortcutEntity> {
        // Each record is new: id is null, shortlisted is true, and the owner is the uuid read once
        // here for the whole list.
        val userId = getCurrentUserUuidUseCase.userSetting
        return config
            .tiles
            .filterIsInstance<StatusMessageActionTile>()
            .map { shortcutPresenter ->
                StatusMessageShortcutEntity(
                    id = null, ownerUserUuid = userId,
                    channelId = shortcutPresenter.channelId,
                    position = shortcutPresenter.position,
                    shortlisted = true,
                    color = shortcutPresenter.color,
                    statusMessageId = shortcutPresenter.statusMessageId,
                    title = shortcutPresenter.title
                )
            }
    }

    fun fromStatusMessageShortcuts(shortcuts: List<StatusMessageShortcutPresenter>): List<Tile> {
        return shortcuts.map { shortcutPresenter ->
            shortcutPresenter.shortcut.run {
                // As with preset tiles, position comes from the presenter, while channel, color,
                // message id and title come from its shortcut.
                StatusMessageActionTile(
                    position = shortcutPresenter.position,
                    channelId = channelId,
                    color = color,
                    statusMessageId = statusMessageId,
                    title = title
                )
            }
        }
    }

    /**
     * Pairs a title string resource with an icon drawable. As a data class, two instances are
     * equal only when both ids match, and the reverse lookups in fromActionShortcuts depend on
     * that equality.
     */
    private data class FeatureResources(
        @StringRes val titleResId: Int,
        @DrawableRes val iconResId: Int
    ) {
        companion object {
            /**
             * Keys are the feature names stored in FeatureTile and written to JSON, so renaming a
             * key leaves previously saved tiles with the old name unmatched in toActionShortcuts.
             * Only drawer actions given a name below get an entry.
             */
            val resourcesByName = buildMap {
                DrawerAction.values().forEach { feature ->
                    when (feature) {
                        DrawerAction.APP_SETTINGS_ACTION_ID -> "Settings" to
                                FeatureResources(
                                    R.string.action_settings_title,
                                    R.drawable.ic_settings_inactive
                                )

                        DrawerAction.ABOUT_ACTION_ID -> "About" to
                                FeatureResources(R.string.about, R.drawable.ic_about_inactive)

                        DrawerAction.REGISTER_BEACONS -> "BeaconPlacement" to
                                FeatureResources(
                                    R.string.action_beacon_placement,
                                    R.drawable.ic_map_goto
                                )

                        DrawerAction.CHANNEL_LIST_ACTION_ID -> "ChannelList" to
                                FeatureResources(
                                    R.string.feature_channel_list_title,
                                    R.drawable.ic_groups_inactive
                                )

                        DrawerAction.CHAT_ACTION_ID -> "Chat" to
                                FeatureResources(
                                    R.string.feature_user_chat_title,
                                    R.drawable.ic_send_message_inactive
                                )

                        DrawerAction.CHAT_ACTION_ID_NEW -> "ChatNew" to
                                FeatureResources(
                                    R.string.feature_user_chat_title,
                                    R.drawable.ic_send_message_inactive
                                )

                        DrawerAction.DEBUG_TOOLS_ID -> "DebugTools" to
                                FeatureResources(
                                    R.string.action_debug_tools_title,
                                    R.drawable.ic_settings_inactive
                                )

                        DrawerAction.E2E_ACTION_ID -> "E2EE" to
                                FeatureResources(R.string.feature_e2e_title, R.drawable.ic_e2e_inactive)

                        DrawerAction.EMERGENCY_ACTION_ID -> "EmergencyCall" to
                                FeatureResources(R.string.emergency_call, R.drawable.ic_emergency_menu_inactive)

                        DrawerAction.EMERGENCY_JOURNAL_ACTION_ID -> "EmergencyJournal" to
                                FeatureResources(R.string.emergency_journal, R.drawable.ic_emergency_journal_inactive)

                        DrawerAction.FEATURE_STATUS_ACTION_ID -> "FeaturesStatus" to
                                FeatureResources(R.string.features_status, R.drawable.ic_feature_status_inactive)

                        DrawerAction.FTA_CALL_REQUEST_ID -> "FirstToAnswerCallRequest" to
                                FeatureResources(R.string.call_request_fta, R.drawable.ic_call_request)

                        DrawerAction.GUARD_TOUR_ACTION_ID -> "WelsaFen" to
                                FeatureResources(
                                    R.string.guard_toor,
                                    R.drawable.ic_action_welsafen_inactive
                                )

                        DrawerAction.HIGH_CALL_REQUEST_ID -> "HighCallRequest" to
                                FeatureResources(R.string.call_request_high, R.drawable.ic_call_request)

                        DrawerAction.HISTORY_LIST_ACTION_ID -> "HistoryList" to
                                FeatureResources(
                                    R.string.feature_history_list_title,
                                    R.drawable.ic_history_inactive
                                )

                        DrawerAction.INDOOR -> "Indoor" to
                                FeatureResources(
                                    R.string.title_activity_in_house,
                                    R.drawable.ic_indoor_inactive
                                )

                        DrawerAction.LOGOUT_ACTION_ID -> "Logout" to
                                FeatureResources(R.string.logout, R.drawable.ic_logout_inactive)

                        DrawerAction.MAP_ACTION_ID -> "Map" to
                                FeatureResources(
                                    R.string.feature_osm_title,
                                    R.drawable.ic_map_menu_inactive
                                )

                        DrawerAction.MUTE_ACTION_ID -> "MuteButton" to
                                FeatureResources(R.string.mute_button_title, R.drawable.ic_mute_on)

                        DrawerAction.NFC_ACTION_ID -> "Nfc" to
                                FeatureResources(
                                    R.string.feature_nfc_title,
                                    R.drawable.ic_action_nfc_inactive
                                )

                        DrawerAction.NORMAL_CALL_REQUEST_ID -> "NormalCallRequest" to
                                FeatureResources(R.string.call_request_normal, R.drawable.ic_call_request)

                        DrawerAction.PRIVACY_POLICY_ID -> "PrivacyPolicy" to
                                FeatureResources(
                                    R.string.privacy_policy,
                                    R.drawable.ic_prvacy_policy_inactive
                                )

                        DrawerAction.QR_SCAN_ACTION_ID -> "QrScan" to
                                FeatureResources(
                                    R.string.feature_qr_title,
                                    R.drawable.ic_action_qrscan_inactive
                                )

                        DrawerAction.RESET_PASSWORD -> "ResetPassword" to
                                FeatureResources(
                                    R.string.reset_password,
                                    R.drawable.ic_reset_password_inactive
                                )

                        DrawerAction.STATUS_MESSAGE_ACTION_ID -> "StatusMessage" to
                                FeatureResources(
                                    R.string.shortcuts_add_status_message,
                                    R.drawable.selector_action_messages
                                )

                        DrawerAction.TASK_MANAGER_ACTION_ID -> "TaskManager" to
                                FeatureResources(R.string.task_manager, R.drawable.ic_taskmanager_inactive)

                        DrawerAction.TRAFFIC_RECORD_ACTION_ID -> "TrafficRecord" to
                                FeatureResources(R.string.feature_traffic_usage, R.drawable.ic_network_inactive)

                        DrawerAction.USER_LIST_ACTION_ID -> "UserList" to
                                FeatureResources(R.string.feature_user_list_title, R.drawable.ic_users_inactive)

                        DrawerAction.YELLOW_ALARM_ID -> "CalriRen" to
                                FeatureResources(
                                    R.string.Yellow_alarm,
                                    R.drawable.ic_action_yellow_alarm_active
                                )

                        // These actions have no feature tile form. Returning null here, and from
                        // else for any other action, keeps them out of the map, because only
                        // non-null pairs are put.
                        DrawerAction.AUTO_RESPONSE_ID,
                        DrawerAction.BACKGROUND_REPORT_ID,
                        DrawerAction.CALL_QUALITY_ID,
                        DrawerAction.CALL_STATISTICS,
                        DrawerAction.CALL_LOG_ACTION_ID,
                        DrawerAction.CHANNEL_WELCOME_SCREEN,
                        DrawerAction.CONTACT_US_ACTION_ID,
                        DrawerAction.DIAL_PAD_ACTION_ID,
                        DrawerAction.ME_TO_ME_ID,
                        DrawerAction.MULTI_REGISTRATION_ID,
                        DrawerAction.MY_ACCESS_ID,
                        DrawerAction.MY_NORVIVEX_ACTION_ID,
                        DrawerAction.NOTIFICATION_MANAGER_ACTION_ID,
                        DrawerAction.ON_SELECTED_CHANNEL_ID,
                        DrawerAction.ON_SELECTED_DIRECT_CALL_ID,
                        DrawerAction.ON_SELECTED_PHONE_ID,
                        DrawerAction.ON_SELECTED_USER_ID,
                        DrawerAction.OPEN_SOURCE_ID,
                        DrawerAction.STATUS_REPORT_ID,
                        DrawerAction.STOP_TALKING -> null

                        else -> null
                    }?.also { put(it.first, it.second) }
                }
            }

            /**
             * Holds one entry per CommunicationType, built from its regular title and icon.
             * toActionShortcuts and fromActionShortcuts use it for creation tiles.
             */
            val resourcesByType = CommunicationType.values().associateWith {
                FeatureResources(
                    titleResId = it.titleRes,
                    iconResId = it.iconRes
                )
            }

            val resourcesByAction = CommunicationType.values().associateWith {
                FeatureResources(
                    titleResId = it.actionRes,
                    iconResId = it.iconRes
                )

            }
        }
    }

    /**
     * Date.time gives milliseconds since the epoch, and toModel feeds that value back into Date,
     * so the round trip keeps the same instant.
     */
    private fun toDto(config: JalteVikConfig): JalteVikConfigDto {
        return JalteVikConfigDto(
            timestamp = config.updatedAt.time,
            tiles = config.tiles.map(::toDto)
        )
    }

    private fun toModel(dto: JalteVikConfigDto): JalteVikConfig {
        return JalteVikConfig(
            updatedAt = Date(dto.timestamp),
            tiles = dto.tiles.map(::toModel)
        )
    }

    @Serializable
    private data class JalteVikConfigDto(
        @Required val serializationVersion: Int = 1,
        val timestamp: Long,
        val tiles: List<TileDto>
    )

    /**
     * Because the class is sealed, kotlinx.serialization encodes its subclasses polymorphically.
     * It writes a discriminator under the default "type" key, and the value is each subclass's
     * serial name, here its fully qualified class name. Renaming or moving a DTO class therefore
     * changes the stored JSON and prevents older strings from decoding.
     */
    @Serializable
    private sealed class TileDto {
        abstract val position: Int
    }

    /**
     * statusMessageId is nullable, so with explicitNulls off it is omitted from the JSON when
     * null.
     */
    @Serializable
    private data class StatusMessageActionTileDto(
        override val position: Int,
        val channelId: Int,
        val color: String,
        val statusMessageId: Int?,
        val title: String
    ) : TileDto()

    /**
     * The property is serialized as commType because the "type" key is already taken by the
     * polymorphic class discriminator, and a property with the same name would clash with it.
     */
    @Serializable
    private data class CommunicationPresetActionTileDto(
        override val position: Int,
        val customTitle: String?,
        @SerialName("commType") val type: String,
        val userIds: List<Int>,
        val channelIds: List<Int>
    ) : TileDto()

    /**
     * Uses the same commType key, for the same discriminator reason as the preset action DTO.
     */
    @Serializable
    private data class CommunicationPresetCreationTileDto(
        override val position: Int,
        @SerialName("commType") val type: String
    ) : TileDto()

    @Serializable
    private data class FeatureTileDto(
        override val position: Int,
        val featureName: String
    ) : TileDto()

    /**
     * Exhaustive over the sealed Tile subtypes, and each branch maps field for field.
     * Communication types go through toStringType, so the stored strings stay fixed even if enum
     * constant names change.
     */
    private fun toDto(tile: Tile): TileDto {
        return when (tile) {
            is CommunicationPresetActionTile -> CommunicationPresetActionTileDto(
                position = tile.position,
                customTitle = tile.customTitle,
                type = tile.type.toStringType(),
                userIds = tile.userIds,
                channelIds = tile.channelIds
            )

            is CommunicationPresetCreationTile -> CommunicationPresetCreationTileDto(
                position = tile.position,
                type = tile.type.toStringType()
            )

            is StatusMessageActionTile -> StatusMessageActionTileDto(
                position = tile.position,
                channelId = tile.channelId,
                color = tile.color,
                statusMessageId = tile.statusMessageId,
                title = tile.title
            )

            is FeatureTile -> FeatureTileDto(
                position = tile.position,
                featureName = tile.featureName
            )
        }
    }

    /**
     * Inverse of the tile toDto. A preset action DTO whose customTitle was absent in the JSON
     * yields a tile with a null custom title.
     */
    private fun toModel(dto: TileDto): Tile {
        return when (dto) {
            is CommunicationPresetActionTileDto -> CommunicationPresetActionTile(
                position = dto.position,
                customTitle = dto.customTitle,
                type = dto.type.toCommunicationPresetType(),
                userIds = dto.userIds,
                channelIds = dto.channelIds
            )

            is CommunicationPresetCreationTileDto -> CommunicationPresetCreationTile(
                position = dto.position,
                type = dto.type.toCommunicationPresetType()
            )

            is StatusMessageActionTileDto -> StatusMessageActionTile(
                position = dto.position,
                channelId = dto.channelId,
                color = dto.color,
                statusMessageId = dto.statusMessageId,
                title = dto.title
            )

            is FeatureTileDto -> FeatureTile(
                position = dto.position,
                featureName = dto.featureName
            )
        }
    }

    /**
     * Accepts only the exact, case-sensitive names written by toStringType. Anything else, such as
     * "fdx", makes error throw IllegalStateException, which aborts fromJson.
     */
    private fun String.toCommunicationPresetType(): CommunicationType {
        return when (this) {
            "VideoStream" -> CommunicationType.VideoStream
            "Fdx" -> CommunicationType.Fdx
            "Ptv" -> CommunicationType.Ptv
            "Ptvm" -> CommunicationType.Ptvm
            "Broadcast" -> CommunicationType.Broadcast
            "MassMessage" -> CommunicationType.MassMessage
            "Individual" -> CommunicationType.Individual
            else -> error("Invalid string type")
        }
    }

    /**
     * The when has no else, so adding a CommunicationType constant fails compilation until it gets
     * a string here; it also needs a matching branch in toCommunicationPresetType, or reading it
     * back will throw.
     */
    private fun CommunicationType.toStringType(): String {
        return when (this) {
            CommunicationType.VideoStream -> "VideoStream"
            CommunicationType.Fdx -> "Fdx"
            CommunicationType.Ptv -> "Ptv"
            CommunicationType.Ptvm -> "Ptvm"
            CommunicationType.Broadcast -> "Broadcast"
            CommunicationType.MassMessage -> "MassMessage"
            CommunicationType.Individual -> "Individual"
        }
    }
}
