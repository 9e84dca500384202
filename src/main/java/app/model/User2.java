package app.model;

import android.location.Location;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A user (contact) of the server: identity, channel, presence, call and emergency state, and the
 * configuration values the server sends for it ("key" = the tag in the conf message; "1" = on).
 * The current user is the one logged in on this device.
 */
public class User2 {
    public static final int PRIORITY_THRESHOLD = 5;
    private static boolean useAlias = true;
    private static int globalPriority = 0;

    public int id;
    public int uid = -1;
    public int index = -1;
    public int level;
    public int rank;
    public int priority;
    public int local_contact_id;
    public int talkState;
    public int pendingChannelId = -1;
    public int maxListLength;
    public String username = "";
    public String alias;
    public int extension;
    public String streamId;
    public String broadcast;
    public String locationInfo;
    public Channel2 channel;
    public Channel2 previousChannel;
    public Channel2 lastSeenChannel;
    public Location location;
    public Date lastUpdated = new Date();
    public Date lastSeen;
    public Object session;
    public Object device;
    public Object geofence;
    /** The radio bridge the user is reached through (a radio pin on the map); null for none. */
    public Object bridge;
    public boolean current;
    public boolean active = true;
    public boolean online;
    public boolean enabled = true;
    public boolean allowed = true;
    public boolean excluded;
    public boolean favorite;
    public boolean muted;
    public boolean userMuted;
    public boolean emergencyMuted;
    public boolean blocked;
    public boolean checked;
    public boolean verified;
    public boolean hidden;
    public boolean forceVisible;
    public boolean groupOverride;
    public boolean sharing;
    public boolean emergencyActive;
    public boolean hasCalriRen;
    public boolean audioActive;
    public boolean videoActive;
    public boolean textActive;
    public boolean bridgeActive;
    public boolean allowMap;
    public boolean noPttButton;
    public boolean allowCad;
    public boolean allowBrideVel;
    public boolean allowMessage;
    public boolean adicEnabled;
    public boolean ufdxEnabled;
    public boolean remoteControlEnabled;
    public boolean managedByServer;
    /** A called-back missed call leaves the history list (no server setting in the code sets it). */
    public boolean deleteRecalledMissed;

    private final Map<String, String> configs = new HashMap<>();
    private final PublishSubject<String> configChanges = PublishSubject.create();

    public static boolean getUseAlias() { return useAlias; }
    public static void setUseAlias(boolean value) { useAlias = value; }
    public static int getGlobalPriority() { return globalPriority; }
    public static void setGlobalPriority(int value) { globalPriority = value; }

    // Identity

    public int getUserId() { return id; }
    /** The alias when aliases are shown and one is set, else the user name. */
    public String getName() { return useAlias && alias != null && !alias.isEmpty() ? alias : username; }
    public void setName(String name) { username = name; }
    public String getDisplayName() { return getName(); }
    /** The channel the user's call requests are raised on (-1 without one). */
    public int getTarget() { return channel != null ? channel.getChannelId() : -1; }
    public int getGroupId() { return getIntConfig("group", 0); }
    public boolean isCurrent() { return current; }
    public boolean isMe() { return current; }
    public boolean isSelf() { return current; }
    /** Checked in a user list (the selection that a list's actions take). */
    public boolean getSelected() { return checked; }
    public boolean isCurrentUser() { return current; }
    public boolean isSelfContact(User2 selected) { return selected != null && selected.id == id; }
    public boolean isRemovable() { return !current && !managedByServer; }
    public boolean isManagedByServer() { return managedByServer || getBooleanConfig("afvc"); }

    // Presence

    public boolean isActive() { return active; }
    public void setActive(boolean value) { active = value; }
    public boolean isOnline() { return online; }
    public boolean isEnabled() { return enabled; }
    public boolean isAvailable() { return online && active; }
    public boolean isLive() { return online && location != null; }
    public boolean isTalking() { return talkState != 0; }
    public void setTalkState(int state) { talkState = state; }
    public boolean isSharing() { return sharing; }
    public boolean isHidden() { return hidden; }
    public boolean isForceVisible() { return forceVisible; }
    public boolean isGroupOverride() { return groupOverride; }
    public boolean isRemoteControlEnabled() { return remoteControlEnabled; }
    public void setRemoteControlEnabled(boolean value) { remoteControlEnabled = value; }
    public boolean isMutedForCurrentUser() { return muted || userMuted; }
    /** Marks the user as gone from the server's list. */
    public void markMissing(String reason) { active = false; online = false; uid = -1; lastUpdated = new Date(); }

    /** Hidden users are seen only by users of a higher level (a lower number). */
    public boolean isHiddenFor(User2 viewer) { return hidden && !forceVisible && (viewer == null || viewer.level >= level) && (viewer == null || viewer.id != id); }
    public boolean isVisibleTo(User2 viewer) { return !isHiddenFor(viewer); }
    /** A user in a locked channel is restricted for viewers of a lower rank. */
    public boolean isRestrictedFor(User2 viewer) { return channel != null && channel.getLocked() && (viewer == null || viewer.level > level); }

    // Channel

    public Channel2 getChannelOfFriend() { return channel; }
    public Channel2 getCurrentChannel() { return channel; }
    /** Remembers the channel being left before another one is set. */
    public void resetChannelState() { previousChannel = channel; pendingChannelId = -1; }

    // Location

    public Location getCurrentLocation() { return location; }
    public Location getLastLocation() { return location; }
    /** A location younger than ten minutes. */
    public boolean hasRecentLocation() { return location != null && System.currentTimeMillis() - location.getTime() < 10 * 60_000L; }

    // Calls and rights (each also needs the server's flag)

    public boolean getPttDisabled() { return noPttButton || getBooleanConfig("dis_ptt_scrn"); }
    public boolean getCanCall() { return allowBrideVel || getBooleanConfig("allow_individual_call"); }
    public boolean getCanDirectCall() { return getCanCall() && (adicEnabled || getBooleanConfig("adic")); }
    /** This user may start a direct call to [other]: direct calls allowed here, calls allowed there. */
    public boolean canStartP2P(User2 other) { return getCanDirectCall() && other != null && other.getCanCall(); }
    public boolean getSupportsDirect() { return online; }
    /** A screen PTT press toggles the floor: the toggle-PTT setting. */
    public boolean getDirectCall() { return getSettingValue(); }
    public boolean getCanAutoJoin() { return getBooleanConfig("pjch"); }
    public boolean isBrideVelAllowed() { return getCanCall(); }
    public boolean isMessageAllowed() { return allowMessage || getBooleanConfig("allow_msg"); }
    public boolean isTrAllowed() { return getBooleanConfig("allow_tr"); }
    public boolean isEmergencyAllowed() { return getBooleanConfig("allow_em"); }
    public boolean isEmergencyReceiveAllowed() { return getBooleanConfig("crisis_team_member"); }
    public boolean getEmergencyEnabled() { return isEmergencyAllowed(); }
    public boolean getEmergencyCallEnabled() { return isEmergencyAllowed(); }
    public boolean getEmergency() { return emergencyActive; }
    /** The user's own emergency settings (countdown, stop lock, key delay, PTT timeout...). */
    public EmergencyUserConfig getConfig() { return new EmergencyUserConfig(this); }
    public boolean getCovertModeAllowed() { return getBooleanConfig("coem"); }
    public boolean getAvailabilityEnabled() { return getBooleanConfig("avlb"); }
    public boolean getFixedBeaconsDisabled() { return getBooleanConfig("dis_fb"); }
    public boolean getVideoEnabled() { return getBooleanConfig("v_call"); }
    public boolean getRemoteVideoEnabled() { return getBooleanConfig("rvs"); }
    public boolean isVideoPttMEnabled() { return getBooleanConfig("ptv") && getBooleanConfig("ptvm"); }
    /** The multi-user calls the user list's selection menus offer, each by its kind's config flag. */
    public boolean getCalroVel() { return getBooleanConfig("ufdx"); }
    public boolean getPtvmMulti() { return isVideoPttMEnabled(); }
    public boolean getPtvMulti() { return getBooleanConfig("ptv"); }
    public boolean getBroadcastCallMulti() { return getBooleanConfig("abcall"); }
    public boolean getVideoStreamsMulti() { return getBooleanConfig("ptvn"); }
    public boolean isAmbienceListeningActive() { return getBooleanConfig("ambience_listening"); }
    public boolean isPictureProviderActive() { return getBooleanConfig("picture_provider"); }
    public boolean isIndoorGpsPriority() { return getBooleanConfig("gp3mp"); }
    /** How offline users are shown to this user ("nofu"); all are shown when it is unset. */
    public com.norvivex.flex.FlexConfig.PresenceVisibility getOfflineMode() {
        com.norvivex.flex.FlexConfig.PresenceVisibility mode = com.norvivex.flex.FlexConfig.PresenceVisibility.Companion.getByCode().get(getStringConfig("nofu"));
        return mode != null ? mode : com.norvivex.flex.FlexConfig.PresenceVisibility.SHOW_OFFLINE_ALL;
    }
    /** The user may send GPS positions (not "forbidden_to_send_gps"). */
    public boolean getGpsEnabled() { return !getBooleanConfig("forbidden_to_send_gps"); }
    /** The user has a GPS fix. */
    public boolean getGpsAvailable() { return location != null; }
    public boolean isRemoteAccessAllowed() { return remoteControlEnabled; }
    public int getMessageHistoryCapacity() { return getIntConfig("umhc", 100); }
    /** The call history list's length: the "max_list_len" setting. */
    public int getHistoryCapacity() { return maxListLength; }
    public int getMessageHistoryRetention() { return getIntConfig("umhr", 86400); }
    public String getConfigFileLink() { return getStringConfig("cfgl"); }
    public boolean hasMpen() { return !isBlank(getStringConfig("mpen")); }
    public boolean hasZoomLevel() { return !isBlank(getStringConfig("zmlvl")); }
    public boolean hasLocalMapTiles() { return !isBlank(getStringConfig("lclmp")); }

    public void setVideoCall(boolean value) { setFlag("v_call", value); }
    public void setPtv(boolean value) { setFlag("ptv", value); }
    public void setAcptv(boolean value) { setFlag("acptv", value); }
    public void setPtvn(boolean value) { setFlag("ptvn", value); }
    public void setVideoEmergency(boolean value) { setFlag("v_em", value); }
    public void setTPtt(boolean value) { setFlag("t_ptt", value); }
    /** The toggle-PTT setting ("t_ptt"), as the features status screen reads it. */
    public boolean getSettingValue() { return getBooleanConfig("t_ptt"); }
    public void setAbcallEnabled(boolean value) { setFlag("abcall", value); }
    public void setBroadcast(String value) { broadcast = value; setStringConfig("br", value); }

    // Server configuration values

    public void setStringConfig(String key, String value) {
        synchronized (configs) {
            if (value == null) configs.remove(key); else configs.put(key, value);
        }
        configChanges.onNext(key);
    }
    private void setFlag(String key, boolean value) { setStringConfig(key, value ? "1" : "0"); }
    public Map<String, String> getConfigs() { synchronized (configs) { return new HashMap<>(configs); } }
    public String getStringConfig(String key) { synchronized (configs) { return configs.get(key); } }
    public String getStringConfig(String key, String defaultValue) { String v = getStringConfig(key); return v != null ? v : defaultValue; }
    public String getConfig(String key) { return getStringConfig(key); }
    public String getConfigValue(String key) { return getStringConfig(key); }
    public String getSetting(String key) { return getStringConfig(key); }
    public Object getBooleanConfigDeprecated(String key, String defaultValue) { return getStringConfig(key, defaultValue); }
    public boolean getBooleanConfig(String key) { return "1".equals(getStringConfig(key)) || "true".equalsIgnoreCase(getStringConfig(key)); }
    public int getIntConfig(String key, int defaultValue) { return (int) getLongConfig(key, defaultValue); }
    public long getLongConfig(String key, long defaultValue) {
        String v = getStringConfig(key);
        if (v == null) return defaultValue;
        try { return Long.parseLong(v.trim()); } catch (NumberFormatException e) { return defaultValue; }
    }
    /** The key's value now and on each change. */
    public Observable<String> observeConfig(String key) {
        return configChanges.filter(key::equals).map(k -> getStringConfig(key, "")).startWith(getStringConfig(key, ""));
    }

    private static boolean isBlank(String s) { return s == null || s.trim().isEmpty(); }

    /** The same user (by id) as [other]; false for null. */
    /** In a call: the user's channel carries a dynamic (ad hoc) call. */
    public boolean isInCall() { return channel != null && channel.getDynamicCall() != null; }
    public boolean isSame(User2 other) { return other != null && other.id == id; }
    public boolean matches(User2 other) { return isSame(other); }
    @Override public boolean equals(Object o) { return o instanceof User2 && ((User2) o).id == id && ((User2) o).index == index; }
    @Override public int hashCode() { return id * 31 + index; }
    /** The id the user's video call stream goes by: its user id. */
    public int getCallId() { return id; }

    @Override public String toString() { return "User2{id=" + id + ", name=" + getName() + "}"; }
}
