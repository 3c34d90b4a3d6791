/*
 * Declares HttpResponseHandler in the network-manager package; the class has no members.
 */
package com.melnenex.corelibrary.networkmanager;

public class HttpResponseHandler {
}
