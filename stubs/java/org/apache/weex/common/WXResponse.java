// Stand-in for the Weex SDK (not served): what the http adapter hands back to the page.
package org.apache.weex.common;

public class WXResponse {
    public String statusCode;
    public byte[] originalData;
    public String toastMsg;
    public String errorMsg;
}
