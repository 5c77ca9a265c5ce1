// Stand-in for the Weex SDK (not served): image loading options, none of which the app reads.
package org.apache.weex.common;

public class WXImageStrategy {
}
