// Stand-in for the BindingX Weex plug-in (not served). The Weex stand-in runs no JavaScript, so
// there are no gesture bindings to register.
package com.alibaba.android.bindingx.plugin.weex;

import org.apache.weex.common.WXException;

public class BindingX {
    public static void register() throws WXException {
    }
}
