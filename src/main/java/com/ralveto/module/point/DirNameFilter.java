package com.ralveto.module.point;

import com.ralveto.utils.Logger;

import java.io.File;
import java.io.FilenameFilter;

class DirNameFilter implements FilenameFilter {

    final CleanupThread thread;

    DirNameFilter(CleanupThread cleanupThread) {
        thread = cleanupThread;
    }

    @Override
    public boolean accept(File file, String s) {
        Logger.debug("s.length=" + s);
        File findItem = new File(file, s);
        return s.length() == 32 && findItem.isDirectory();
    }
}
