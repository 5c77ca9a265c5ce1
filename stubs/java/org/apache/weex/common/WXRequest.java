// Stand-in for the Weex SDK (not served): a page's fetch request handed to the http adapter.
package org.apache.weex.common;

import java.util.Map;

public class WXRequest {
    public String method;
    public String url;
    public String body;
    public Map<String, String> paramMap;
}
