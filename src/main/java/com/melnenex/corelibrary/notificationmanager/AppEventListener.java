/*
 * Callback that takes an event as one string and returns a boolean.
 */
package com.melnenex.corelibrary.notificationmanager;

public interface AppEventListener {
    boolean notificationEvent(String eventData);
}
