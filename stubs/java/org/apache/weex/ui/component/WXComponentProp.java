// Stand-in for the Weex SDK (not served): marks the setter of a component attribute.
package org.apache.weex.ui.component;

public @interface WXComponentProp {
    String name();
}
