package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for ksoap2-android (not served by any registry): a call with its named properties. */
public class SoapObject {

    public final String namespace;
    public final String name;
    public final Map<String, Object> properties = new LinkedHashMap<String, Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        properties.put(name, value);
        return this;
    }
}
