// Stand-in for the Weex SDK (not served): marks a method that pages may call.
package org.apache.weex.annotation;

public @interface JSMethod {
    boolean uiThread() default true;
}
