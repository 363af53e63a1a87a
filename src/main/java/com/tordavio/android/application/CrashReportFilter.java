/*
 * Accepts only names ending in ".cr", the suffix CrashHandler gives its saved crash logs.
 */
package com.tordavio.android.application;

import java.io.File;
import java.io.FilenameFilter;

final class CrashReportFilter implements FilenameFilter {

    final CrashHandler crashHandler;

    CrashReportFilter(CrashHandler crashhandler) {
        super();
        crashHandler = crashhandler;
    }
    
    @Override
    public boolean accept(File file, String s) {
        return s.endsWith(".cr");
    }
}
