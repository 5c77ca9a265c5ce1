// Stand-in for the Weex SDK (not served): the data a component is created from.
package org.apache.weex.ui.action;

public class BasicComponentData {
    public final String type;

    public BasicComponentData(String type) {
        this.type = type;
    }
}
