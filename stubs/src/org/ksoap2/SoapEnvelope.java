package org.ksoap2;

/** Stand-in for ksoap2-android (not served by any registry): a SOAP envelope. */
public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyOut;
    public Object bodyIn;
    public String encodingStyle;
}
