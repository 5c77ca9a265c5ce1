// Stand-in for the Weex SDK (not served): the page's callback; the host (a test) implements it.
package org.apache.weex.bridge;

public interface JSCallback {
    void invokeAndKeepAlive(Object data);
}
