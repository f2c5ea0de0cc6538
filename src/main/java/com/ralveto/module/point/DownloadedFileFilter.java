/*
 * Its accept keeps names ending in ".html", case-sensitively, and ignores both the directory and
 * the stored manager.
 */
package com.ralveto.module.point;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the pages of an unpacked user-center package.
 */
class DownloadedFileFilter implements FilenameFilter {

    final FloatViewManager manager;

    DownloadedFileFilter(FloatViewManager viewManager) {
        manager = viewManager;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".html");
    }
}
