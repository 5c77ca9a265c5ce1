// Stand-in for the Phoenix media picker's result (not served): a plain data class for one picked
// file, which the app fills from the system picker's answer.
package com.guoxiaoxing.phoenix.core.model;

public class MediaEntity {
    private final String finalPath;

    public MediaEntity(String finalPath) {
        this.finalPath = finalPath;
    }

    public String getFinalPath() {
        return finalPath;
    }
}
