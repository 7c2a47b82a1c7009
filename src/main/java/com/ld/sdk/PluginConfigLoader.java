/*
 * Loads a plugin class name from an XML asset and builds that class by reflection. loadConfig must
 * run before createPlugin: it reads plugin/plugin_config.xml from the app assets and stores the
 * first plugin entry, and createPlugin returns null until that has succeeded. Callers reach the
 * loader through a lazily created singleton, so the stored config is shared by all of them.
 */
package com.ld.sdk;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PluginConfigLoader {

    private static PluginConfigLoader instance;
    private PluginInfo pluginConfig;

    /**
     * Reads a whole asset as one string, with its lines joined and the line breaks dropped; any
     * failure, such as a missing asset, prints the stack trace and yields null.
     */
    private static String readAssetText(Context context, String assetName) {
        BufferedReader reader = null;
        InputStreamReader inputReader = null;
        try {
            inputReader = new InputStreamReader(context.getAssets().open(assetName));
            reader = new BufferedReader(inputReader);
            StringBuilder builder = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates the singleton on the first call; the class lock makes concurrent first calls share
     * one instance.
     */
    public static synchronized PluginConfigLoader getInstance() {
        synchronized (PluginConfigLoader.class) {
            if (instance == null) {
                instance = new PluginConfigLoader();
            }
            return instance;
        }
    }

    private PluginConfigLoader() {
    }

    /**
     * Returns null when no config is loaded or it has no class name; otherwise builds the class
     * through its no-argument constructor, and any reflection failure also returns null.
     */
    public Object createPlugin(Context context) {
        if (this.pluginConfig == null || this.pluginConfig.pluginClassName == null) {
            return null;
        }
        try {
            return Class.forName(this.pluginConfig.pluginClassName).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces any earlier config; returns false when the asset can't be read or parsed, or has no
     * plugin element.
     */
    public boolean loadConfig(Context context) {
        this.pluginConfig = parsePluginConfig(context, "plugin/plugin_config.xml");
        return this.pluginConfig != null;
    }

    /**
     * Only the first <plugin> element is used.
     */
    public PluginInfo parsePluginConfig(Context context, String filePathInAssets) {
        String xml = readAssetText(context, filePathInAssets);
        if (xml == null) {
            Log.e("LdMgUtil", "fail to load xml, " + filePathInAssets);
            return null;
        }
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            // Skips events until the first start tag named plugin; reaching the document end
            // without one, or a parse or read error, returns null.
            int eventType = xmlPullParser.getEventType();
            while (true) {
                if (eventType == XmlPullParser.END_DOCUMENT) {
                    break;
                } else if (eventType != XmlPullParser.START_TAG || !"plugin".equals(xmlPullParser.getName())) {
                    eventType = xmlPullParser.next();
                } else {
                    PluginInfo pluginInfo = new PluginInfo(this);
                    // Attributes are taken by position, not by name: the first is the class name
                    // and the second the supported name, so their order in the XML matters.
                    pluginInfo.pluginClassName = xmlPullParser.getAttributeValue(0);
                    pluginInfo.supportedName = xmlPullParser.getAttributeValue(1);
                    Log.d("LdMgUtil", "Curr Supported Plugin: " + pluginInfo.supportedName + "; pluginName:" + pluginInfo.pluginClassName);
                    return pluginInfo;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return null;
    }
}
