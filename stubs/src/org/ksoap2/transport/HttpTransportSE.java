/*
 * Builds the SOAP request text by hand from the call's properties, posts it, and keeps only the
 * first value found in the body as bodyIn.
 */
package org.ksoap2.transport;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Stand-in for ksoap2-android (not served by any registry): posts a SOAP 1.1 envelope over HTTP
 * and reads the first value of the answer (or its fault) with the platform's XmlPullParser.
 */
public class HttpTransportSE {

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        SoapObject call = (SoapObject) envelope.bodyOut;
        // Always writes SoapEnvelope.ENV, whatever version the envelope was built with, unlike
        // ksoap2, which follows the envelope's version.
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(SoapEnvelope.ENV).append("\"><soap:Body>")
                .append('<').append(call.name).append(" xmlns=\"").append(call.namespace).append("\">");
        for (Map.Entry<String, Object> p : call.properties.entrySet()) {
            body.append('<').append(p.getKey()).append('>').append(escape(String.valueOf(p.getValue())))
                    .append("</").append(p.getKey()).append('>');
        }
        body.append("</").append(call.name).append("></soap:Body></soap:Envelope>");

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (in == null) {
            throw new IOException("HTTP " + conn.getResponseCode());
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, "UTF-8");
            envelope.bodyIn = read(parser);
        } finally {
            in.close();
        }
    }

    /** the text of the first element inside the response element of the body, or a SoapFault */
    private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = -1;
        boolean fault = false;
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (depth < 0 && "Body".equals(parser.getName()) && SoapEnvelope.ENV.equals(parser.getNamespace())) {
                depth = parser.getDepth();
            } else if (depth > 0 && parser.getDepth() == depth + 1) {
                fault = "Fault".equals(parser.getName());
            } else if (depth > 0 && parser.getDepth() == depth + 2
                    && (!fault || "faultstring".equals(parser.getName()))) {
                String text = parser.nextText();
                // Gives a plain String, whereas ksoap2 parses the answer into SoapPrimitive or
                // SoapObject values, so nested results are lost here.
                return fault ? new SoapFault(text) : text;
            }
        }
        if (fault) {
            return new SoapFault("");
        }
        return "";
    }
}
