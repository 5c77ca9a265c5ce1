/*
 * Provides ModWeexBaseFragment with the asset path of its Weex bundle.
 */
package com.zenbefen.android.factory;

public class ModWeexStyle20Fragment extends ModWeexBaseFragment {

    @Override
    public String getLocalWeexRes() {
        return "weexJs/ModWeexStyle20.js";
    }

}
