// Stand-in for the Weex SDK (not served). It runs no JavaScript: a page renders as a plain view
// that shows the page's name and its options. The host's side (JS calling a module or placing a
// component) is played by getModule and createComponent; the instance hands lifecycle steps to
// what it made.
package org.apache.weex;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.TextView;

import org.apache.weex.common.WXModule;
import org.apache.weex.common.WXRenderStrategy;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXVContainer;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXSDKInstance {
    private final Context context;
    private IWXRenderListener renderListener;
    private final Map<String, WXModule> modules = new HashMap<>();
    private final List<WXComponent> components = new ArrayList<>();
    /**
     * Events the components fired to the page, each as its type, a space and its JSON params.
     */
    public final List<String> firedEvents = new ArrayList<>();

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy flag) {
        if (renderListener == null) {
            return;
        }
        if (TextUtils.isEmpty(template)) {
            renderListener.onException(this, "-1002", "no page bundle: " + pageName);
            return;
        }
        TextView root = new TextView(context);
        root.setText(pageName + "\n" + new JSONObject(options == null ? new HashMap<>() : options));
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        renderListener.onViewCreated(this, root);
        renderListener.onRenderSuccess(this, metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The module registered under name, made for this instance on first use.
     */
    @SuppressWarnings("unchecked")
    public <T extends WXModule> T getModule(String name) throws Exception {
        WXModule module = modules.get(name);
        if (module == null) {
            module = (WXModule) WXSDKEngine.modules.get(name).newInstance();
            module.mWXSDKInstance = this;
            modules.put(name, module);
        }
        return (T) module;
    }

    /**
     * A new component of the type registered under name, placed on this instance's page.
     */
    @SuppressWarnings("unchecked")
    public <T extends WXComponent> T createComponent(String name) throws Exception {
        T component = (T) WXSDKEngine.components.get(name)
                .getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                .newInstance(this, null, new BasicComponentData(name));
        components.add(component);
        return component;
    }

    public void onActivityStart() {
        for (WXModule m : modules.values()) m.onActivityStart();
        for (WXComponent c : components) c.onActivityStart();
    }

    public void onActivityResume() {
        for (WXModule m : modules.values()) m.onActivityResume();
        for (WXComponent c : components) c.onActivityResume();
    }

    public void onActivityPause() {
        for (WXModule m : modules.values()) m.onActivityPause();
        for (WXComponent c : components) c.onActivityPause();
    }

    public void onActivityStop() {
        for (WXModule m : modules.values()) m.onActivityStop();
        for (WXComponent c : components) c.onActivityStop();
    }

    public void onActivityDestroy() {
        for (WXModule m : modules.values()) m.onActivityDestroy();
        for (WXComponent c : components) c.onActivityDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule m : modules.values()) m.onActivityResult(requestCode, resultCode, data);
        for (WXComponent c : components) c.onActivityResult(requestCode, resultCode, data);
    }

    public void destroy() {
        for (WXComponent c : components) c.destroy();
        modules.clear();
        components.clear();
        renderListener = null;
    }
}
