/*
 * Stand-in for the kSOAP2 class of the same name, written for this project from its callers:
 * POSTs a SoapEnvelope over HTTP with the SOAPAction header and parses the reply into it.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;

public class HttpTransportSE {

    /** When set, call() keeps the request and reply text in requestDump and responseDump. */
    public boolean debug;
    public String requestDump;
    public String responseDump;

    private final String url;
    private final int timeout;

    /** Connect and read timeout of 20 seconds. */
    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    /** timeout: connect and read timeout in milliseconds, 0 for none. */
    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /** Sends envelope's request and sets envelope.bodyIn; an HTTP 500 reply is parsed too. */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        byte[] request = envelope.write().getBytes("UTF-8");
        requestDump = debug ? new String(request, "UTF-8") : null;
        responseDump = null;

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", soapAction);
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream os = connection.getOutputStream();
            os.write(request);
            os.close();

            int status = connection.getResponseCode();
            InputStream in = status == 500 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + status + " without a body");
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1;) {
                reply.write(buffer, 0, n);
            }
            in.close();
            byte[] response = reply.toByteArray();
            if (debug) {
                responseDump = new String(response, "UTF-8");
            }
            envelope.parse(new ByteArrayInputStream(response));
        } finally {
            connection.disconnect();
        }
    }
}
