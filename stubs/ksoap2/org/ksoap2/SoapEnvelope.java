/*
 * Stand-in for the kSOAP2 class of the same name, written for this project from its callers:
 * the SOAP 1.1 envelope around a request body and the parsed reply (bodyIn).
 */
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public abstract class SoapEnvelope {

    public static final int VER11 = 110;

    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    protected static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** The first element inside the reply's Body, or a SoapFault when that element is a Fault. */
    public Object bodyIn;

    /** Accepted from callers; it is not written to the wire. */
    public String encodingStyle;

    /** Namespace declared for the "c" prefix. */
    public String enc = "http://schemas.xmlsoap.org/soap/encoding/";

    /** Namespace declared for the "d" prefix. */
    public String xsd = "http://www.w3.org/2001/XMLSchema";

    protected Object bodyOut;

    /** Only SOAP 1.1 (VER11) is written. */
    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The whole request envelope on one line. */
    public String write() {
        StringBuilder out = new StringBuilder();
        out.append("<v:Envelope xmlns:i=\"").append(XSI)
                .append("\" xmlns:d=\"").append(escape(xsd))
                .append("\" xmlns:c=\"").append(escape(enc))
                .append("\" xmlns:v=\"").append(ENV).append("\">");
        out.append("<v:Header />");
        out.append("<v:Body>");
        writeBody(out);
        out.append("</v:Body></v:Envelope>");
        return out.toString();
    }

    /** Reads a reply envelope and sets bodyIn. */
    public void parse(InputStream in) throws IOException {
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            root = factory.newDocumentBuilder().parse(in).getDocumentElement();
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException(e);
        }
        Element body = child(root, "Body");
        Element first = body == null ? null : child(body, null);
        if (first == null) {
            throw new IOException("No element in the SOAP Body");
        }
        if (ENV.equals(first.getNamespaceURI()) && "Fault".equals(first.getLocalName())) {
            bodyIn = new SoapFault(text(first, "faultcode"), text(first, "faultstring"));
        } else {
            bodyIn = readBody(first);
        }
    }

    protected abstract void writeBody(StringBuilder out);

    protected abstract Object readBody(Element element);

    /** XML-escapes text for element content and double-quoted attributes. */
    protected static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** First child element with the given local name, or the first child element for null. */
    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE
                    && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String text(Element parent, String localName) {
        Element e = child(parent, localName);
        return e == null ? null : e.getTextContent();
    }
}
