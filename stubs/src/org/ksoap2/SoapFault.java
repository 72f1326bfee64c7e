package org.ksoap2;

import java.io.IOException;

/** Stand-in for ksoap2-android (not served by any registry): a fault the service answered. */
public class SoapFault extends IOException {

    public SoapFault(String faultstring) {
        super(faultstring);
    }
}
