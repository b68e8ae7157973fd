package com.fenvolia.common;

import androidx.annotation.Keep;

// An installed app: its label is the title, its package name the path
@Keep
public class FileInfo {
    private final String title;
    private final String path;

    public FileInfo(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
