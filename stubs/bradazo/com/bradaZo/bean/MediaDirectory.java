// Stand-in for the bradaZo photo picker's MediaDirectory: one album (folder) and its pictures.
package com.bradaZo.bean;

import java.util.ArrayList;
import java.util.List;

public class MediaDirectory {
    private final String name;
    private final String dirPath;
    private final List<MediaData> mediaData = new ArrayList<MediaData>();

    public MediaDirectory(String name, String dirPath) {
        this.name = name;
        this.dirPath = dirPath;
    }

    public String getName() {
        return name;
    }

    public String getDirPath() {
        return dirPath;
    }

    public List<MediaData> getMediaData() {
        return mediaData;
    }
}
