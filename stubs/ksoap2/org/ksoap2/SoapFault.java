/*
 * Stand-in for the kSOAP2 class of the same name, written for this project from its callers:
 * a SOAP 1.1 Fault reply, left in SoapEnvelope.bodyIn.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

    public String faultcode;
    public String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}
