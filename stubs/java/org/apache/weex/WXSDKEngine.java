// Stand-in for the Weex SDK (not served): keeps the start-up configuration and the names that
// modules and components are registered under. It runs no JavaScript.
package org.apache.weex;

import android.app.Application;

import org.apache.weex.common.WXException;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static InitConfig config;
    static final Map<String, Class> modules = new HashMap<>();
    static final Map<String, Class> components = new HashMap<>();

    public static void initialize(Application app, InitConfig initConfig) {
        config = initConfig;
    }

    public static InitConfig getInitConfig() {
        return config;
    }

    public static boolean registerModule(String name, Class module) throws WXException {
        if (name == null || module == null) {
            throw new WXException("module name and class are required");
        }
        modules.put(name, module);
        return true;
    }

    public static boolean registerComponent(String name, Class component) throws WXException {
        if (name == null || component == null) {
            throw new WXException("component name and class are required");
        }
        components.put(name, component);
        return true;
    }
}
