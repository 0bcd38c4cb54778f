// Stand-in for the bradaZo photo picker's MediaData: one picture of the phone's media store.
package com.bradaZo.bean;

public class MediaData {
    private final String originalPath;

    public MediaData(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
