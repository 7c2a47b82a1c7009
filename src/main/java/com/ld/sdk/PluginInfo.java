/*
 * Holds the class name and supported name parsed from one plugin element.
 */
package com.ld.sdk;

public class PluginInfo {
    final PluginConfigLoader owner;
    public String pluginClassName;
    public String supportedName;

    public PluginInfo(PluginConfigLoader loader) {
        this.owner = loader;
    }

}
