/*
 * Stand-in for the app's SOAP server, written for this project. JDK only (com.sun.net.httpserver
 * and the JDK's XML parser). It answers from the data file (default
 * stubs/server/server-data.properties):
 *  - POST /tmbService/patientDataService, SOAP 1.1, dispatched on the local name of the first Body
 *    element: getPatientType, getPatientList, getHealthDeviceList, getBloodParameter,
 *    notifyBulkHealthData, notifyBulkBloodParameterData. An unknown IMEI gets a SOAP Fault.
 *    Accepted readings are appended to <out>/received-readings.txt (readingId first, tab-separated).
 *  - POST of a multipart/form-data recording to the path of MediaConstants.AUDIO_UPLOAD_URL or
 *    VIDEO_UPLOAD_URL: stored as <out>/media/<patientId>/<filename>.
 *  - any GET: 200 (the app's connectivity probe).
 * Routing uses only the request path, so requests sent to it as an HTTP proxy, for any host, reach it.
 *
 * Start: java stubs/server/com/melnenex/stubserver/SoapServer.java [port] [data file] [out folder]
 * (or system properties stubserver.port, stubserver.data, stubserver.out; defaults 8089,
 * stubs/server/server-data.properties, target/server-out). Tests call start(...) and stop(0).
 */
package com.melnenex.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Serves every HTTP request through handle, which routes by method and path. SOAP posts go to
 * soap: it parses the envelope, lets answer build the reply from the loaded Properties, and wraps
 * that either in an operation Response element or, on any exception, in a Fault. The two notify
 * operations check each reading through checkPatientAndReading and checkNumber, and result records
 * each accepted reading in the received set and in the readings file. The constructor reloads that
 * file's reading ids, so a reading accepted before a restart still counts as a duplicate. Media
 * posts are split by storeMedia and written under the output folder.
 */
public class SoapServer implements HttpHandler {

    public static final String SOAP_PATH = "/tmbService/patientDataService";
    // The path parts of MediaConstants.AUDIO_UPLOAD_URL and VIDEO_UPLOAD_URL.
    public static final String AUDIO_PATH = "/healthdbmanagementserver/tmbmedia/audioupload.php";
    public static final String VIDEO_PATH = "/healthdbmanagementserver/tmbmedia/videoupload.php";
    // MediaConstants.MEDIA_UPLOADED_SUCCESFULLY and MEDIA_UPLOADING_FAILED.
    static final String MEDIA_OK = "Media Uploaded Successfully";
    static final String MEDIA_FAILED = "Fail To Upload Media";

    /**
     * Keys read: imei.<IMEI>.type, .patients and .devices; patient.<id>; bloodparameters;
     * bloodparameter.<id> and bloodparameter.<id>.units; range.<entry key>.
     */
    private final Properties data = new Properties();
    private final Path outDir;
    private final Path readingsFile;
    /**
     * Reading ids already accepted: seeded from the readings file, then grown by result; a repeat
     * gets error 209.
     */
    private final Set<String> received = new HashSet<String>();

    private SoapServer(Path dataFile, Path outDir) throws IOException {
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data.load(r);
        }
        this.outDir = outDir;
        readingsFile = outDir.resolve("received-readings.txt");
        // Creates the folder before reading or appending the readings file; an existing folder is
        // left as it is.
        Files.createDirectories(outDir);
        if (Files.exists(readingsFile)) {
            for (String line : Files.readAllLines(readingsFile, StandardCharsets.UTF_8)) {
                // The first tab-separated field is the reading id; the limit of 2 stops the split
                // there, and a line without a tab counts whole.
                received.add(line.split("\t", 2)[0]);
            }
        }
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port); stop it with stop(0). */
    public static HttpServer start(int port, Path dataFile, Path outDir) throws IOException {
        SoapServer handler = new SoapServer(dataFile, outDir);
        // Binds to the loopback address only; a backlog of 0 lets the system choose.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // One context for "/" receives every path; handle does the routing.
        server.createContext("/", handler);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        // A command-line argument wins over the matching system property; a non-numeric port
        // throws before anything starts.
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stubserver.port", "8089"));
        Path dataFile = Paths.get(args.length > 1 ? args[1]
                : System.getProperty("stubserver.data", "stubs/server/server-data.properties"));
        Path outDir = Paths.get(args.length > 2 ? args[2] : System.getProperty("stubserver.out", "target/server-out"));
        HttpServer server = start(port, dataFile, outDir);
        // getPort reports the bound port, which differs from the argument when 0 was given.
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getAddress().getPort() + SOAP_PATH
                + ", data " + dataFile + ", output " + outDir);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            // The body is read up front for every request; the GET branch ignores it.
            byte[] body = ex.getRequestBody().readAllBytes();
            // The method is tested before the path, so a GET to any path answers 200.
            if ("GET".equals(ex.getRequestMethod())) {
                reply(ex, 200, "text/plain", "OK");
            } else if (SOAP_PATH.equals(path)) {
                soap(ex, body);
            } else if (AUDIO_PATH.equals(path) || VIDEO_PATH.equals(path)) {
                // The Content-Type header carries the multipart boundary; when the header is
                // absent, storeMedia gets null and treats it as having no boundary.
                boolean stored = storeMedia(ex.getRequestHeaders().getFirst("Content-Type"), body);
                reply(ex, stored ? 200 : 400, "text/plain", stored ? MEDIA_OK : MEDIA_FAILED);
            } else {
                reply(ex, 404, "text/plain", "Not found: " + path);
            }
        } finally {
            // Closing in finally ends the exchange even when a branch throws.
            ex.close();
        }
    }

    private void soap(HttpExchange ex, byte[] body) throws IOException {
        int status = 200;
        String inner;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace awareness makes getLocalName work, so the client's choice of prefixes does
            // not matter.
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
            // With no Body element, first gives null and firstChildElement throws; the catch below
            // turns that into a Fault.
            Element op = firstChildElement(first(envelope, "Body"));
            String name = op.getLocalName();
            // For example, getPatientType is answered with an ns2:getPatientTypeResponse element;
            // answer's return elements carry no namespace.
            inner = "<ns2:" + name + "Response xmlns:ns2=\"http://webservice.melnenex.com/\">" + answer(name, op)
                    + "</ns2:" + name + "Response>";
        } catch (Exception e) {
            // Every exception, whether a parse error, an unknown IMEI, an unknown operation or a
            // missing data key, becomes a SOAP 1.1 Fault sent with HTTP 500.
            status = 500;
            inner = "<S:Fault><faultcode>S:Server</faultcode>"
                    + tag("faultstring", e.getMessage() != null ? e.getMessage() : e.toString()) + "</S:Fault>";
        }
        reply(ex, status, "text/xml;charset=utf-8", "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>" + inner
                + "</S:Body></S:Envelope>");
    }

    private String answer(String name, Element op) throws IOException {
        StringBuilder out = new StringBuilder();
        // Each branch appends zero or more return elements; with none, the Response element is
        // left empty.
        if (name.equals("getPatientType")) {
            out.append(tag("return", imei(op, "type")));
        } else if (name.equals("getPatientList")) {
            for (String id : list(imei(op, "patients"))) {
                // Each id needs patient.<id> with six |-separated fields (first, middle, last,
                // father, birth date, gender). split drops trailing empty fields, so
                // "A|B|C|D|1990-01-01|" gives five, the p[5] read throws, and the whole call
                // becomes a Fault.
                String[] p = data.getProperty("patient." + id).split("\\|");
                out.append("<return>").append(tag("patientId", id)).append(tag("firstName", p[0]))
                        .append(tag("middleName", p[1])).append(tag("lastName", p[2])).append(tag("fatherName", p[3]))
                        .append(tag("dateOfBirth", p[4])).append(tag("gender", p[5])).append("</return>");
            }
        } else if (name.equals("getHealthDeviceList")) {
            for (String device : list(imei(op, "devices"))) {
                // Each device entry is deviceId|deviceName.
                String[] d = device.split("\\|");
                out.append("<return>").append(tag("deviceId", d[0])).append(tag("deviceName", d[1])).append("</return>");
            }
        } else if (name.equals("getBloodParameter")) {
            for (String id : list(data.getProperty("bloodparameters"))) {
                out.append("<return><bloodParameter>").append(tag("parameterId", id))
                        .append(tag("parameterName", data.getProperty("bloodparameter." + id))).append("</bloodParameter>");
                // Each unit is unitId|unitName. A parameter without a .units entry makes list
                // throw on null, failing the call.
                for (String unit : list(data.getProperty("bloodparameter." + id + ".units"))) {
                    String[] u = unit.split("\\|");
                    out.append("<measuredUnitList>").append(tag("unitId", u[0])).append(tag("unitName", u[1]))
                            .append("</measuredUnitList>");
                }
                out.append("</return>");
            }
        } else if (name.equals("notifyBulkHealthData")) {
            // The match is at any depth and in any namespace; each healthDataList is one reading
            // and gets one return, in document order.
            NodeList readings = op.getElementsByTagNameNS("*", "healthDataList");
            for (int i = 0; i < readings.getLength(); i++) {
                out.append(healthReading((Element) readings.item(i)));
            }
        } else if (name.equals("notifyBulkBloodParameterData")) {
            NodeList readings = op.getElementsByTagNameNS("*", "bloodParameterDataList");
            for (int i = 0; i < readings.getLength(); i++) {
                out.append(bloodParameterReading((Element) readings.item(i)));
            }
        } else {
            throw new IllegalArgumentException("Unknown operation: " + name);
        }
        return out.toString();
    }

    /** The data file's imei.<IMEI>.<what> for the request's imeiNumber. */
    private String imei(Element op, String what) {
        // A missing imeiNumber gives null, so the key becomes imei.null.<what> and the Fault reads
        // "Unknown IMEI: null".
        String imei = text(op, "imeiNumber");
        String value = data.getProperty("imei." + imei + "." + what);
        if (value == null) {
            throw new IllegalArgumentException("Unknown IMEI: " + imei);
        }
        return value;
    }

    private String healthReading(Element r) throws IOException {
        String patientId = text(r, "patientId");
        String readingId = text(r, "readingId");
        // A null code means no error so far; the first non-null code is the one reported.
        String code = checkPatientAndReading(patientId, readingId);
        boolean checked = false;
        StringBuilder values = new StringBuilder();
        NodeList entries = r.getElementsByTagNameNS("*", "entry");
        for (int i = 0; i < entries.getLength(); i++) {
            String key = text((Element) entries.item(i), "key");
            String value = text((Element) entries.item(i), "value");
            values.append(i > 0 ? "; " : "").append(key).append('=').append(value);
            // Only keys with a range.<key> entry are checked, and only while code is still null.
            // Every entry is still recorded in values.
            String range = data.getProperty("range." + key);
            if (range != null && code == null) {
                checked = true;
                code = checkNumber(value, range);
            }
        }
        // A reading with no ranged entry gets 206; for example, entries holding only note=x with
        // no range.note key.
        if (code == null && !checked) {
            code = "206";
        }
        return result(patientId, text(r, "deviceId"), readingId, text(r, "timeStamp"), values.toString(), code);
    }

    private String bloodParameterReading(Element r) throws IOException {
        String patientId = text(r, "patientId");
        String readingId = text(r, "readingId");
        String parameterId = text(r, "parameterId");
        String unitId = text(r, "unitId");
        String value = text(r, "measuredValue");
        String code = checkPatientAndReading(patientId, readingId);
        // 211 means the parameter is unknown. 212 stays unless unitId is one of the parameter's
        // unit ids; a matching unit only needs a number, with no range.
        if (code == null && data.getProperty("bloodparameter." + parameterId) == null) {
            code = "211";
        }
        if (code == null) {
            code = "212";
            // For example, unitId 3 against units "1|mg/dL, 2|mmol/L" keeps 212.
            for (String unit : list(data.getProperty("bloodparameter." + parameterId + ".units"))) {
                if (unit.split("\\|")[0].equals(unitId)) {
                    code = checkNumber(value, null);
                }
            }
        }
        // Used only for the readings file line.
        String values = "parameterId=" + parameterId + "; parameterName=" + text(r, "parameterName") + "; unitId="
                + unitId + "; unitName=" + text(r, "unitName") + "; measuredValue=" + value;
        return result(patientId, text(r, "deviceId"), readingId, text(r, "timeStamp"), values, code);
    }

    private String checkPatientAndReading(String patientId, String readingId) {
        // Patient is checked first, so an unknown patient with a repeated reading id gets 200, not
        // 209.
        if (data.getProperty("patient." + patientId) == null) {
            return "200";
        }
        return received.contains(readingId) ? "209" : null;
    }

    /** null when value is a number within range ("low, high"; null: no range), else 206, 202 or 205. */
    private static String checkNumber(String value, String range) {
        // Range bounds are inclusive. For a range of "60, 140": "150" gives 205, "60" passes,
        // "abc" gives 202 and "" gives 206. The BigDecimal parse comes first, so format is checked
        // even without a range.
        if (value == null || value.isEmpty()) {
            return "206";
        }
        try {
            BigDecimal v = new BigDecimal(value);
            if (range == null) {
                return null;
            }
            String[] r = list(range);
            return v.compareTo(new BigDecimal(r[0])) < 0 || v.compareTo(new BigDecimal(r[1])) > 0 ? "205" : null;
        } catch (NumberFormatException e) {
            return "202";
        }
    }

    /** One <return> per reading; an accepted one (code null) is remembered and written to the readings file. */
    private String result(String patientId, String deviceId, String readingId, String timeStamp, String values,
            String code) throws IOException {
        if (code == null) {
            // Marked at once, so a second reading with the same id later in the same request gets
            // 209.
            received.add(readingId);
            // Fields are readingId, patientId, deviceId (empty when absent), timeStamp and values;
            // a null timeStamp is written as "null" by string concatenation.
            String line = readingId + "\t" + patientId + "\t" + (deviceId == null ? "" : deviceId) + "\t" + timeStamp
                    + "\t" + values + "\n";
            // CREATE with APPEND makes the file on the first accepted reading and adds to it
            // afterwards.
            Files.write(readingsFile, line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
                    StandardOpenOption.APPEND);
        }
        StringBuilder out = new StringBuilder("<return>").append(tag("patientId", patientId));
        if (deviceId != null) {
            out.append(tag("deviceId", deviceId));
        }
        // status is "true" or "false"; errorCode follows only when it is false.
        out.append(tag("readingId", readingId)).append(tag("status", String.valueOf(code == null)));
        if (code != null) {
            out.append(tag("errorCode", code));
        }
        return out.append("</return>").toString();
    }

    /**
     * Stores the part with a filename under media/<patientId>/, the patient id being the text part whose
     * name contains "patient". False when either is missing.
     */
    private boolean storeMedia(String contentType, byte[] body) throws IOException {
        // Takes a quoted or bare boundary value up to a quote or semicolon; for example,
        // "multipart/form-data; boundary=XyZ" gives XyZ.
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) {
            return false;
        }
        String patientId = null;
        String fileName = null;
        byte[] file = null;
        // ISO-8859-1 maps each byte to one char and back, so the file bytes survive the split.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        // The preamble and the closing "--" piece contain no blank line, so the headEnd test below
        // skips them; Pattern.quote keeps boundary characters literal.
        for (String part : all.split(Pattern.quote("--" + boundary.group(1)))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            // Removes only the CRLF that precedes the next delimiter, so file data that itself
            // ends in CRLF keeps it.
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            // The \b keeps "name=" from matching inside "filename=".
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            // A part with a filename is the file (the last such part wins); otherwise a field
            // whose name contains "patient", in any case, such as patientId, gives the id.
            if (filename.find()) {
                fileName = filename.group(1);
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (name.find() && name.group(1).toLowerCase().contains("patient")) {
                patientId = content.trim();
            }
        }
        // Both become path names: plain names only.
        if (file == null || patientId == null || !patientId.matches("\\w[\\w.-]*") || !fileName.matches("\\w[\\w.-]*")) {
            // Both names must start with a word character and hold only word characters, dots and
            // hyphens, so "../x" or "a/b" is refused while "rec_01.3gp" passes. fileName is set
            // whenever file is, so it is non-null here.
            return false;
        }
        Path dir = outDir.resolve("media").resolve(patientId);
        Files.createDirectories(dir);
        // An existing file of the same name is overwritten.
        Files.write(dir.resolve(fileName), file);
        return true;
    }

    private static Element first(Element parent, String localName) {
        // Searches all descendants in document order, in any namespace, not only direct children.
        NodeList found = parent.getElementsByTagNameNS("*", localName);
        return found.getLength() > 0 ? (Element) found.item(0) : null;
    }

    private static Element firstChildElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        // A Body with only whitespace or comments also ends up here.
        throw new IllegalArgumentException("Empty SOAP Body");
    }

    /** Trimmed text of the first element of that local name under parent, null when there is none. */
    private static String text(Element parent, String localName) {
        Element e = first(parent, localName);
        // getTextContent joins the text of all descendants before trimming.
        return e == null ? null : e.getTextContent().trim();
    }

    private static String[] list(String value) {
        // For example, " a, b ,c " gives [a, b, c]; an empty string gives one empty element, and
        // null throws.
        return value.trim().split("\\s*,\\s*");
    }

    private static String tag(String name, String value) {
        // Only &, < and > need escaping in element text; a null value gives an empty element.
        String text = value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + text + "</" + name + ">";
    }

    private static void reply(HttpExchange ex, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        // The exact byte length is declared up front. In this API a length of 0 would mean
        // chunked, but no reply text here is empty.
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
