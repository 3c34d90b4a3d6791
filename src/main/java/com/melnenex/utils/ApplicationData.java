/*
 * Process-wide singleton, created eagerly when the class loads, that holds an application Context
 * and a closed flag for any code that calls getInstance.
 */
package com.melnenex.utils;

import android.content.Context;

public class ApplicationData {

    private static final ApplicationData instance = new ApplicationData();

    private Context applicationContext;

    /**
     * Public as well as exposed by accessors, so writes may bypass setAppClosed.
     */
    public boolean isAppClosed = false;

    private ApplicationData() {
    }

    public final static ApplicationData getInstance() {
        return instance;
    }

    public boolean isAppClosed() {
        return isAppClosed;
    }

    public void setAppClosed(boolean isAppClosed) {
        this.isAppClosed = isAppClosed;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

}
