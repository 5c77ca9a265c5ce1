// Stand-in for the Weex SDK (not served).
package org.apache.weex.dom;

public enum WXImageQuality {
    ORIGINAL
}
