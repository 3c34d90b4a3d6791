/*
 * Stand-in for the kSOAP2 class of the same name, written for this project from its callers:
 * writes a SoapObject / KvmSerializable tree as the SOAP 1.1 Body and reads the reply into
 * SoapObjects, children looked up by local name.
 */
package org.ksoap2.serialization;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Accepted from callers; this envelope never writes xsi:type attributes. */
    public boolean implicitTypes;

    private final Map<Class<?>, Marshal> marshals = new HashMap<Class<?>, Marshal>();

    private int prefixCount;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** Replies are read without xsi:type, so a class mapping changes nothing here. */
    public void addMapping(String namespace, String name, Class<?> clazz) {
    }

    /** Values of exactly this class are written as marshal.writeInstance(value). */
    public void addMapping(String namespace, String name, Class<?> clazz, Marshal marshal) {
        marshals.put(clazz, marshal);
    }

    /** Accepted from callers; no id/root adornments are ever written. */
    public void setAddAdornments(boolean addAdornments) {
    }

    /**
     * Throws the fault when bodyIn is one; otherwise the body's only child, null for none, or a
     * Vector of all children.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        int count = body.getPropertyCount();
        if (count == 0) {
            return null;
        }
        if (count == 1) {
            return body.getProperty(0);
        }
        Vector<Object> all = new Vector<Object>();
        for (int i = 0; i < count; i++) {
            all.add(body.getProperty(i));
        }
        return all;
    }

    @Override
    protected void writeBody(StringBuilder out) {
        prefixCount = 0;
        SoapObject body = (SoapObject) bodyOut;
        writeElement(out, body.namespace, body.name, body);
    }

    /** A List value is written as one element per item, all with the same name. */
    private void writeElement(StringBuilder out, String namespace, String name, Object value) {
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                writeElement(out, namespace, name, item);
            }
            return;
        }
        String tag = name;
        StringBuilder start = new StringBuilder("<");
        if (namespace != null && namespace.length() > 0) {
            String prefix = "n" + prefixCount++;
            tag = prefix + ":" + name;
            start.append(tag).append(" xmlns:").append(prefix).append("=\"").append(escape(namespace)).append('"');
        } else {
            start.append(tag);
        }
        if (value == null) {
            out.append(start).append(" i:null=\"true\" />");
            return;
        }
        StringBuilder content = new StringBuilder();
        writeContent(content, value);
        if (content.length() == 0) {
            out.append(start).append(" />");
        } else {
            out.append(start).append('>').append(content).append("</").append(tag).append('>');
        }
    }

    private void writeContent(StringBuilder out, Object value) {
        if (value instanceof SoapObject) {
            for (PropertyInfo info : ((SoapObject) value).properties) {
                writeElement(out, info.namespace, info.name, info.value);
            }
        } else if (value instanceof KvmSerializable) {
            KvmSerializable bean = (KvmSerializable) value;
            for (int i = 0; i < bean.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                bean.getPropertyInfo(i, null, info);
                writeElement(out, info.namespace, info.name, bean.getProperty(i));
            }
        } else if (marshals.containsKey(value.getClass())) {
            out.append(escape(marshals.get(value.getClass()).writeInstance(value)));
        } else if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            out.append(escape(value.toString()));
        } else {
            throw new RuntimeException("Cannot serialize: " + value);
        }
    }

    /**
     * nil gives null; an element with child elements a SoapObject of them; a text-only element
     * its raw text; an empty element an empty SoapObject ("anyType{}").
     */
    @Override
    protected Object readBody(Element element) {
        if ("true".equals(element.getAttributeNS(XSI, "nil"))
                || "true".equals(element.getAttributeNS(XSI, "null"))) {
            return null;
        }
        SoapObject result = new SoapObject(xsd, "anyType");
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                result.addProperty(n.getLocalName(), readBody((Element) n));
            }
        }
        String text = element.getTextContent();
        if (result.getPropertyCount() == 0 && text.length() > 0) {
            return text;
        }
        return result;
    }
}
