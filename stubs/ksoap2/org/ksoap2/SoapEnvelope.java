package org.ksoap2;

/**
 * Stand-in for the ksoap2 library, which no registry serves here: the SOAP 1.1 envelope's
 * namespaces.
 */
public class SoapEnvelope {
    public static final int VER11 = 110;

    public String env = "http://schemas.xmlsoap.org/soap/envelope/";
    public String xsd = "http://www.w3.org/2001/XMLSchema";
    public String xsi = "http://www.w3.org/2001/XMLSchema-instance";

    /** Only SOAP 1.1 (VER11) is written. */
    public SoapEnvelope(int version) {
    }
}
