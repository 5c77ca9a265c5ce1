// Stand-in for the Weex SDK (not served): a component's parent; the app only passes it on.
package org.apache.weex.ui.component;

public class WXVContainer {
}
