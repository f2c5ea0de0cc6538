/*
 * Filter used by CleanupThread when it lists the examplesdk folder. It accepts only entries that
 * are directories with names exactly 32 characters long, and it logs each name it checks.
 */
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
    public boolean accept(File dir, String name) {
        Logger.debug("s.length=" + name);
        File findItem = new File(dir, name);
        // The length test runs first, so isDirectory touches the file system only for 32-character
        // names.
        return name.length() == 32 && findItem.isDirectory();
    }
}
