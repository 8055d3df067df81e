// Stand-in for the taxi company's servers: the customer_gps.aspx report page, the
// AAC_WebService.asmx web service and the pictures under /upload/. It serves 127.0.0.1 on a free
// port and computes every answer from the request and the state that a run or a test sets.
package www.taxiirn.ir.AAC_Customer_Taxi_All.server;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Collectors;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class TaxiServerStub {
    private static final String SERVICE = "/AAC_WebService.asmx/";
    private static final DateTimeFormatter CLOCK =
            DateTimeFormatter.ofPattern("'TimeServer 'HH:mm:ss'DateServer 'yyyy/MM/dd");

    /** One customer's request as the server sees it. */
    private static final class Customer {
        String requestId = "0", shSabt = "0", status = "", ravesh, peygiri;
        boolean pending;
        int minutes;
        long amount;
        final List<String> addresses = new ArrayList<>();
    }

    private final byte[] key, iv;
    private final Map<String, Customer> customers = new HashMap<>();
    private final Map<String, String> results = new HashMap<>();
    private final Map<String, List<String>> questions = new LinkedHashMap<>();
    private final Map<String, Integer> imageRequests = new HashMap<>();
    private final List<String> ratingTitles = new ArrayList<>(), reports = new ArrayList<>();
    private final List<String> posts = new ArrayList<>(), targets = new ArrayList<>();
    private String versionError;
    private HttpServer server;

    /** key and iv: the app's AES key and IV, 16 ASCII characters each. */
    public TaxiServerStub(String key, String iv) {
        this.key = key.getBytes(US_ASCII);
        this.iv = iv.getBytes(US_ASCII);
    }

    public TaxiServerStub start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int port() { return server.getAddress().getPort(); }
    public String url() { return "http://127.0.0.1:" + port() + "/customer_gps.aspx?"; }
    public void stop() { server.stop(0); }

    /** A request waiting for a driver, delivered once to the next VaziatServicJadid poll. */
    public synchronized void newRequest(String customer, String id, String shSabt) {
        Customer c = customer(customer);
        c.requestId = id;
        c.shSabt = shSabt;
        c.pending = true;
        c.status = "waitranand";
        c.ravesh = c.peygiri = null;
        c.minutes = 0;
        c.amount = 0;
    }

    /** The request's status word, sent to the customer's next poll; "end" and the cancel words once. */
    public synchronized void status(String customer, String word) {
        customer(customer).status = word;
    }

    public synchronized void payment(String customer, String raveshTasvieh, String shomarePeygiri) {
        Customer c = customer(customer);
        c.ravesh = raveshTasvieh;
        c.peygiri = shomarePeygiri;
    }

    /** Sent with the status word "end" as (\minutes#e@amount/). */
    public synchronized void fare(String customer, int minutes, long amount) {
        Customer c = customer(customer);
        c.minutes = minutes;
        c.amount = amount;
    }

    /** Each line "title@default@price"; the reply puts "service@" before it. */
    public synchronized void questions(String service, String... lines) {
        questions.put(service, List.of(lines));
    }

    /** What BarrasiVaziatDarkhast answers for the request; "wait" while unset. */
    public synchronized void requestResult(String requestId, String result) {
        results.put(requestId, result);
    }

    /** The rating titles, given the IDs 1, 2, ... in this order. */
    public synchronized void ratingTitles(String... titles) {
        ratingTitles.clear();
        ratingTitles.addAll(List.of(titles));
    }

    public synchronized void addresses(String customer, String... addresses) {
        customer(customer).addresses.clear();
        customer(customer).addresses.addAll(List.of(addresses));
    }

    /** While set, every report is answered with this version error. */
    public synchronized void versionError(String text) {
        versionError = text;
    }

    // reports(): the decoded query or form of every report; posts(): every web service call as
    // "Method field=value&...", its encrypted fields decrypted; imageRequests(path): GETs of a picture;
    // targets(): every request's path and query as sent.
    public synchronized List<String> reports() { return new ArrayList<>(reports); }
    public synchronized List<String> targets() { return new ArrayList<>(targets); }
    public synchronized List<String> posts() { return new ArrayList<>(posts); }
    public synchronized int imageRequests(String path) { return imageRequests.getOrDefault(path, 0); }

    private Customer customer(String id) { return customers.computeIfAbsent(id, k -> new Customer()); }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "text/plain; charset=utf-8", reply = null;
        byte[] body = null;
        int code = HttpURLConnection.HTTP_OK;
        synchronized (this) {
            targets.add(ex.getRequestURI().toString());
        }
        try {
            boolean get = ex.getRequestMethod().equals("GET");
            if (get && path.startsWith("/upload/")) {
                type = "image/png";
                body = image(path);
            } else if (path.equals("/customer_gps.aspx")) {
                String form = get ? ex.getRequestURI().getRawQuery() : new String(ex.getRequestBody().readAllBytes(), UTF_8);
                reply = report(parse(form));
            } else if (!get && path.startsWith(SERVICE)) {
                type = "text/xml; charset=utf-8";
                String form = new String(ex.getRequestBody().readAllBytes(), UTF_8);
                reply = service(path.substring(SERVICE.length()), parse(form));
            }
            if (body == null && reply == null) {
                code = HttpURLConnection.HTTP_NOT_FOUND;
                reply = "not found: " + path;
            }
        } catch (RuntimeException | IOException e) {
            code = HttpURLConnection.HTTP_INTERNAL_ERROR;
            reply = e.toString();
        }
        body = reply == null ? body : reply.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String report(Map<String, String> query) {
        String flag = query.getOrDefault("flag1", "");
        Map<String, String> shown = new LinkedHashMap<>(query);
        if (flag.equals("khadamattaxi")) {
            shown.computeIfPresent("flag2", (k, v) -> "***"); // it carries the customer's password
        }
        reports.add(join(shown));
        Customer c = customer(query.getOrDefault("DriverID0", ""));
        StringBuilder out = new StringBuilder();
        if (versionError != null) {
            out.append("<ErrorVersion>").append(versionError);
        } else if (flag.equals("VaziatServicJadid") && c.pending) {
            c.pending = false;
            String inner = tag("ID", c.requestId) + tag("Sh_sabt", c.shSabt);
            out.append(escape(tag("VaziatServicJadid", escape(inner))));
        } else if (flag.equals("VaziatServic") || flag.equals("VaziatServicJadid") && !c.status.isEmpty()) {
            out.append("Vaziatservic ").append(c.status);
            if (c.status.equals("end")) {
                out.append(" (\\").append(c.minutes).append("#e@").append(c.amount).append("/)");
            }
            out.append(tag("Sh_sabt", c.shSabt));
            if (c.ravesh != null) {
                out.append(tag("RaveshTasvieh", c.ravesh)).append(tag("ShomarePeygiri", c.peygiri));
            }
            if (c.status.equals("end") || c.status.startsWith("cancel")) {
                c.status = ""; // a closed request is told once
            }
        } else if (flag.equals("khadamattaxi")) {
            List<String> lines = new ArrayList<>();
            questions.forEach((service, titles) -> titles.forEach(title -> lines.add(service + "@" + title)));
            out.append(String.join("\n", lines));
        }
        return (out.length() > 0 ? out + "\n" : "") + CLOCK.format(LocalDateTime.now());
    }

    private synchronized String service(String method, Map<String, String> form) {
        Map<String, String> plain = new LinkedHashMap<>(form);
        plain.computeIfPresent("key", (k, v) -> "***");
        try {
            for (String field : List.of("ID_DarkhastService", "TelMoshtarak", "DriverID0")) {
                plain.computeIfPresent(field, (k, v) -> decrypt(v));
            }
        } finally {
            posts.add(method + " " + join(plain));
        }
        String body;
        if (method.equals("BarrasiVaziatDarkhast")) {
            body = "<Result>" + results.getOrDefault(plain.get("ID_DarkhastService"), "wait") + "</Result>";
        } else if (method.equals("Daryaft_AnavinEmtiaz")) {
            body = list("Emtiaz", ratingTitles);
        } else if (method.equals("GereftanAddressMoshtarak")) {
            body = list("Address", customer(plain.getOrDefault("DriverID0", "")).addresses);
        } else {
            return null;
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">"
                + escape(body) + "</string>";
    }

    private static String list(String tag, List<String> items) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            out.append(tag(tag, tag("ID", String.valueOf(i + 1)) + tag("Onvan", items.get(i))));
        }
        return out.toString();
    }

    private byte[] image(String path) throws IOException {
        synchronized (this) {
            imageRequests.merge(path, 1, Integer::sum);
        }
        int[] pixels = new int[48 * 48];
        Arrays.fill(pixels, 0x404040 | (path.hashCode() & 0xBFBFBF)); // one solid colour per path
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, 48, 48, pixels, 0, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), UTF_8);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalArgumentException("not decryptable: " + base64, e);
        }
    }

    private static String tag(String name, String text) {
        return "<" + name + ">" + text + "</" + name + ">";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(decode(kv[0]), kv.length < 2 ? "" : decode(kv[1]));
        }
        return map;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, UTF_8);
        } catch (IllegalArgumentException e) {
            return text; // a value sent unencoded, with a stray '%'
        }
    }

    private static String join(Map<String, String> map) {
        return map.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue())
                .collect(Collectors.joining("&"));
    }
}
