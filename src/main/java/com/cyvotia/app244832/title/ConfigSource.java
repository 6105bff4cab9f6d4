/*
 * Turns a configuration JSON document into an AppConfig: subclasses supply the stream through
 * openStream and release it in finish, and load does the parsing between those two calls. load
 * reads the text as UTF-8 and then fills in the application fields, the header style and the
 * module map. It calls finish in a finally block, so the stream and any parsed JSON are handed
 * over even when parsing fails. The first module in the map becomes the main module.
 */
package com.cyvotia.app244832.title;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.util.StreamUtils;
import com.cyvotia.app244832.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigSource {

    /**
     * Hook for subclasses to prepare state before load; RemoteConfigSource builds its local path
     * and remote URL here.
     */
    public void init(Context c) {
        // nothing for default implementation
    }

    public abstract InputStream openStream(Context c) throws IOException;

    /**
     * Receives a null is when openStream threw, and a null json when the text did not parse.
     */
    public abstract void finish(Context c, InputStream is, JSONObject json) throws IOException;

    public final AppConfig load(Context c) throws IOException, JSONException {
        AppConfig conf = new AppConfig();
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        conf.setDeviceId(tm.getDeviceId());
        InputStream is = null;
        JSONObject json = null;
        try {
            is = openStream(c);
            String text = StreamUtils.readText(is, "UTF-8");
            // json is assigned as soon as the text parses, so finish receives it even when a
            // required field below is missing and load throws.
            json = new JSONObject(text);
            JSONObject app = json.getJSONObject("application");
            JSONObject jstyle;
            // Each of these keys is required: a missing cyvotia_host, application, pk,
            // display_name, configuration or build.pk throws JSONException out of load. A pk such
            // as " 42 " trims to 42, while "4a" throws NumberFormatException.
            conf.setHost(json.getString("cyvotia_host").trim());
            String pk = app.getString("pk").trim();
            conf.setAppPk(Integer.parseInt(pk));
            conf.setDisplayName(app.getString("display_name").trim());
            jstyle = json.getJSONObject("configuration");
            conf.setStyle(parseStyle(jstyle));
            // Optional keys are read separately, and each one leaves its field null when absent.
            try {
                conf.setSplashUrl(app.getString("splash_url"));
            } catch (JSONException je) {
                // fail silently when missing splash_url
            }
            try {
                conf.setAdTag(jstyle.getString("ad_tag"));
            } catch (JSONException je) {
                // fail silently when missing ad_tag
            }
            try {
                conf.setAdType(jstyle.getString("ad_type"));
            } catch (JSONException je) {
                // fail silently when missing ad_type
            }
            conf.setBuildPk(json.getJSONObject("build").getString("pk").trim());
            Map modules = parseModules(json);
            conf.setModules(modules);
            // LinkedHashMap keeps array order, so the first value belongs to the first module that
            // parsed; with no modules, mainModule stays null.
            if (modules.size() > 0) {
                // use first module as main module
                conf.setMainModule((ConfigItem) modules.values().iterator().next());
            }
        } finally {
            finish(c, is, json);
        }
        return conf;
    }

    
    /**
     * Builds each colour from three string fields parsed as integers; for example, header_bg_red
     * "255", green "128" and blue "0" give Color.rgb(255, 128, 0). A missing field throws
     * JSONException and a non-numeric one throws NumberFormatException. The header image is used
     * only when header_image is present and not blank.
     */
    private static TitleBar parseStyle(JSONObject json) throws JSONException {
        TitleBar style = new TitleBar();
        int r = Integer.parseInt(json.getString("header_bg_red").trim());
        int g = Integer.parseInt(json.getString("header_bg_green").trim());
        int b = Integer.parseInt(json.getString("header_bg_blue").trim());
        style.setBackgroundColor(Color.rgb(r, g, b));
        r = Integer.parseInt(json.getString("header_title_bg_red").trim());
        g = Integer.parseInt(json.getString("header_title_bg_green").trim());
        b = Integer.parseInt(json.getString("header_title_bg_blue").trim());
        style.setHeaderTitleBgColor(Color.rgb(r, g, b));
        r = Integer.parseInt(json.getString("section_header_bg_red").trim());
        g = Integer.parseInt(json.getString("section_header_bg_green").trim());
        b = Integer.parseInt(json.getString("section_header_bg_blue").trim());
        style.setSectionHeaderBgColor(Color.rgb(r, g, b));
        r = Integer.parseInt(json.getString("row_desc_red").trim());
        g = Integer.parseInt(json.getString("row_desc_green").trim());
        b = Integer.parseInt(json.getString("row_desc_blue").trim());
        style.setRowDescColor(Color.rgb(r, g, b));
        r = Integer.parseInt(json.getString("row_title_red").trim());
        g = Integer.parseInt(json.getString("row_title_green").trim());
        b = Integer.parseInt(json.getString("row_title_blue").trim());
        style.setRowTitleColor(Color.rgb(r, g, b));
        // The row_title color again, as a CSS rgb(r,g,b) value.
        style.setRowTitleCssColor("rgb(" + r + "," + g + "," + b + ")");
        String header = null;
        try {
            header = json.getString("header_image");
        } catch (JSONException je) {
            // fail silently on missing header image
        }
        if (!StringUtils.isBlankOrNull(header)) {
            style.setHeaderImage(header);
            style.setUseImageHeader(true);
        } else {
            style.setUseImageHeader(false);
        }
        return style;
    }

    /**
     * Reads every object in the modules array and keys its ConfigItem by URL. An error inside one
     * entry is logged and that entry is skipped, while a missing modules array throws. Because the
     * icon value is dereferenced, an entry without an icon field fails with NullPointerException
     * and is skipped. A repeated URL replaces the earlier item but keeps the earlier position, and
     * a missing URL becomes the null key.
     */
    private static Map parseModules(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray("modules");
        int len = array.length();
        Map itemMap = new LinkedHashMap();
        JSONObject next, fields;
        String url, name, type, icon, cssSnippet, jsSnippet;
        String[] paths;
        for (int i=0;i<len;i++) {
            try {
                next = array.getJSONObject(i);
                fields = next.getJSONObject("fields");
                name = optString(fields, "name");
                url = optString(fields, "url");
                type = optString(fields, "type");
                cssSnippet = optString(fields, "css_snippet");
                jsSnippet = optString(fields, "js_snippet");
                // Keeps the last path segment: icons/home.png gives home.png, and "/" splits into
                // an empty array, so icon becomes null.
                paths = optString(fields, "icon").toString().split("/");
                if (paths.length > 0) {
                    icon = paths[paths.length-1];
                } else {
                    icon = null;
                }
                ConfigItem mod = new ConfigItem();
                mod.setIcon(icon);
                mod.setUrl(url);
                mod.setName(name);
                mod.setType(type);
                mod.setCssSnippet(cssSnippet);
                mod.setJsSnippet(jsSnippet);
                itemMap.put(url, mod);
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }

        return itemMap;
    }

    /**
     * Returns the value's string form, or null when the parent is null or the key is missing,
     * since JSONObject.get throws for a missing key and that exception is caught here. A number
     * such as 5 comes back as "5", and an explicit JSON null yields the text "null" rather than
     * null.
     */
    private static String optString(JSONObject parent, String name) {
        if (parent != null) {
            try {
                Object obj = parent.get(name);
                if (obj != null) {
                    return obj.toString();
                } else {
                    return null;
                }
            } catch (JSONException je) {
                return null;
            }
        }
        return null;
    }

}
