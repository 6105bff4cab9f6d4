/*
 * Mutable holder for one module entry parsed by ConfigSource: its name, URL, type, CSS and
 * JavaScript snippets, and icon. Fields other than icon are null when their key is missing from
 * the module's fields.
 */
package com.cyvotia.app244832.title;

public final class ConfigItem {

    private String name;
    /**
     * Holds only the last segment of the configured icon path, so images/home.png is stored as
     * home.png.
     */
    private String icon;
    private String url;
    private String type;
    private String cssSnippet;
    private String jsSnippet;

    public final String getName() {
        return name;
    }

    public final String getIcon() {
        return icon;
    }

    public final void setName(String n) {
        name = n;
    }

    public final void setIcon(String i) {
        icon = i;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String u) {
        url = u;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String t) {
        type = t;
    }

    public final String getCssSnippet() {
        return cssSnippet;
    }

    public final void setCssSnippet(String s) {
        cssSnippet = s;
    }

    public final String getJsSnippet() {
        return jsSnippet;
    }

    public final void setJsSnippet(String s) {
        jsSnippet = s;
    }

}
