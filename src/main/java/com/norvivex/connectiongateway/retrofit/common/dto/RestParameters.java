package com.norvivex.connectiongateway.retrofit.common.dto;

/**
 * What a gateway REST client needs: the signed-in user, the gateway's base URL and the device id
 * (IMEI header).
 */
public final class RestParameters {
    private final BaseRestUser user;
    private final String serverUrl;
    private final String imei;

    public RestParameters(BaseRestUser user, String serverUrl, String imei) {
        this.user = user;
        this.serverUrl = serverUrl;
        this.imei = imei;
    }

    public BaseRestUser getUser() {
        return user;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getImei() {
        return imei;
    }
}
