/*
 * Holds the application settings that ConfigSource.load reads from the configuration JSON, plus
 * the device ID taken from the telephony service. The getters are public, but the setters are
 * protected in a final class, so only code in this package can fill it.
 */
package com.cyvotia.app244832.title;

import java.util.Map;

public final class AppConfig {

    private String host;
    /**
     * Header and row colours and the optional header image, parsed from the configuration object.
     */
    private TitleBar style;
    /**
     * The first entry of modules, or null when the modules list is empty.
     */
    private ConfigItem mainModule;
    /**
     * Maps each module URL to its ConfigItem in the order of the modules array; a repeated URL
     * keeps its first position but holds the later item.
     */
    private Map modules;
    /**
     * Parsed as an int from the trimmed application.pk string.
     */
    private int appPk;
    private String buildPk = "";
    private String displayName;
    private String adTag;
    private String adType;
    private String splashUrl;
    private String deviceId;

    public final TitleBar getStyle() {
        return style;
    }

    protected final void setStyle(TitleBar style) {
        this.style = style;
    }

    public final ConfigItem getMainModule() {
        return mainModule;
    }

    protected final void setMainModule(ConfigItem mod) {
        mainModule = mod;
    }

    public final String getDisplayName() {
        return displayName;
    }

    protected final void setDisplayName(String s) {
        displayName = s;
    }

    public final int getAppPk() {
        return appPk;
    }

    protected final void setAppPk(int pk) {
        appPk = pk;
    }

    public final String getBuildPk() {
        return buildPk;
    }

    protected final void setBuildPk(String id) {
        buildPk = id;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    protected final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final String getHost() {
        return host;
    }

    protected final void setHost(String host) {
        this.host = host;
    }

    public final String getAdType() {
        return adType;
    }

    protected final void setAdType(String adType) {
        this.adType = adType;
    }

    public final String getAdTag() {
        return adTag;
    }

    protected final void setAdTag(String tag) {
        adTag = tag;
    }

    public final Map getModules() {
        return modules;
    }

    protected final void setModules(Map mods) {
        modules = mods;
    }

    public final String getSplashUrl() {
        return splashUrl;
    }

    protected final void setSplashUrl(String url) {
        splashUrl = url;
    }

}
