/*
 * Stand-in for the operator's RCS configuration server, which can't be had here. It listens on this
 * machine and points the device's configuration fetch at itself: the configuration host of each
 * subscriber's network (config.rcs.mnc<mnc>.mcc<mcc>.pub.3gppnetwork.org) resolves to this machine
 * through the hosts file that the JVM's jdk.net.hosts.file names, and the JVM's http and https proxy
 * settings lead to this server, which answers as that host. Over http it hands out a cookie; over https
 * (a CONNECT tunnel, with a certificate for the host made by keytool and trusted by this JVM) it answers
 * a request that carries that cookie and a known IMSI with the subscriber's configuration document,
 * built from the subscriber's data that the run provides (subscriber(...)), or with its VERS alone when the
 * request's vers is that version already. Unknown subscribers and requests without the cookie get 403.
 * A parameter whose data is missing is left out of the document.
 */
package stubs.operator;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class ConfigurationServer implements Closeable {
    private static final String PASSWORD = "configuration";
    private static final String[] PROXY_PROPERTIES = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};

    /** One subscriber's data: what the document is built from. Null leaves the parameters out. */
    public static final class Subscriber {
        final String mcc;
        final String mnc;
        final String msisdn;
        final String password;
        final String version;
        final String validity;
        boolean presence;
        boolean xdms;

        public Subscriber(String mcc, String mnc, String msisdn, String password, String version, String validity) {
            this.mcc = mcc;
            this.mnc = mnc;
            this.msisdn = msisdn;
            this.password = password;
            this.version = version;
            this.validity = validity;
        }

        /** The subscriber may use presence: the document enables it and names the XDM server. */
        public Subscriber presence() {
            presence = true;
            xdms = true;
            return this;
        }

        /** The document enables presence but names no XDM server. */
        public Subscriber presenceWithoutXdms() {
            presence = true;
            return this;
        }

        String mncPadded() {
            return mnc.length() == 2 ? "0" + mnc : mnc;
        }

        String host() {
            return "config.rcs.mnc" + mncPadded() + ".mcc" + mcc + ".pub.3gppnetwork.org";
        }

        String domain() {
            return "ims.mnc" + mncPadded() + ".mcc" + mcc + ".3gppnetwork.org";
        }
    }

    private final Map<String, Subscriber> mSubscribers = new ConcurrentHashMap<>();
    private final Set<String> mCookies = ConcurrentHashMap.newKeySet();
    private final List<String> mRequests = new ArrayList<>();
    private final Map<String, String> mSavedProperties = new LinkedHashMap<>();
    private final ServerSocket mServerSocket;
    private SSLSocketFactory mServerTls;
    private SSLSocketFactory mSavedClientTls;

    /** Starts serving on a free port of this machine. */
    public ConfigurationServer() throws IOException {
        // Port 0 lets the system choose a free port, bound to loopback only, so only this machine
        // reaches the server, through the proxy settings that subscriber(...) points at it.
        mServerSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "configuration-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Adds a subscriber, known by IMSI, and points the fetch of its network's host at this server. */
    public ConfigurationServer subscriber(String imsi, Subscriber subscriber) throws Exception {
        mSubscribers.put(imsi, subscriber);
        StringBuilder hosts = new StringBuilder("127.0.0.1 localhost\n");
        for (Subscriber s : mSubscribers.values()) {
            hosts.append("127.0.0.1 ").append(s.host()).append('\n');
        }
        String hostsFile = System.getProperty("jdk.net.hosts.file");
        if (hostsFile != null) {
            Files.write(new File(hostsFile).toPath(), hosts.toString().getBytes(StandardCharsets.UTF_8));
        }
        makeCertificate();
        String[] values = {"127.0.0.1", Integer.toString(mServerSocket.getLocalPort())};
        for (int i = 0; i < PROXY_PROPERTIES.length; i++) {
            if (!mSavedProperties.containsKey(PROXY_PROPERTIES[i])) {
                mSavedProperties.put(PROXY_PROPERTIES[i], System.getProperty(PROXY_PROPERTIES[i]));
            }
            System.setProperty(PROXY_PROPERTIES[i], values[i % 2]);
        }
        return this;
    }

    /** The requests served so far, as "METHOD URL STATUS" lines. */
    public synchronized List<String> requests() {
        return new ArrayList<>(mRequests);
    }

    @Override
    public void close() throws IOException {
        mServerSocket.close();
        for (Map.Entry<String, String> saved : mSavedProperties.entrySet()) {
            if (saved.getValue() == null) {
                System.clearProperty(saved.getKey());
            } else {
                System.setProperty(saved.getKey(), saved.getValue());
            }
        }
        if (mSavedClientTls != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(mSavedClientTls);
        }
    }

    /** A key and certificate for every subscriber's host, which this JVM's https connections trust. */
    private void makeCertificate() throws Exception {
        File store = File.createTempFile("configuration-server", ".p12");
        store.delete();
        StringBuilder names = new StringBuilder();
        for (Subscriber s : mSubscribers.values()) {
            names.append(names.length() == 0 ? "SAN=" : ",").append("dns:").append(s.host());
        }
        // keytool makes a fresh self-signed key pair, valid two days, whose SAN names every
        // subscriber host so far, so each subscriber(...) call replaces the certificate with one
        // covering all of them.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD,
                "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname",
                "CN=configuration server", "-ext", names.toString()).redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        store.delete();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(keys.getKeyManagers(), null, null);
        mServerTls = server.getSocketFactory();
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, trust.getTrustManagers(), null);
        if (mSavedClientTls == null) {
            mSavedClientTls = HttpsURLConnection.getDefaultSSLSocketFactory();
        }
        // Only HttpsURLConnection's default factory is replaced, so only connections using it
        // trust this certificate; the factory in place before the first call is kept for close().
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
    }

    private void accept() {
        while (!mServerSocket.isClosed()) {
            try {
                Socket socket = mServerSocket.accept();
                Thread handler = new Thread(() -> serve(socket), "configuration-request");
                handler.setDaemon(true);
                handler.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            List<String> head = readHead(s.getInputStream());
            if (head.isEmpty()) {
                return;
            }
            String[] requestLine = head.get(0).split(" ");
            if ("CONNECT".equals(requestLine[0])) {
                OutputStream out = s.getOutputStream();
                // Every CONNECT gets 200 whatever host and port it names, and the server then
                // speaks TLS as that host itself rather than tunnelling anywhere.
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                String host = requestLine[1].split(":")[0];
                try (SSLSocket tls = (SSLSocket) mServerTls.createSocket(s, host, s.getPort(), true)) {
                    tls.setUseClientMode(false);
                    List<String> inner = readHead(tls.getInputStream());
                    if (!inner.isEmpty()) {
                        answer("https://" + host, inner, tls.getOutputStream());
                    }
                }
            } else {
                answer("", head, s.getOutputStream());
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static List<String> readHead(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
        List<String> lines = new ArrayList<>();
        String line;
        // Only header lines up to the first empty line are read; a request body never is, and the
        // method is not checked, so GET and POST get the same answer.
        while ((line = reader.readLine()) != null && !line.isEmpty()) {
            lines.add(line);
        }
        return lines;
    }

    private void answer(String origin, List<String> head, OutputStream out) throws IOException {
        String url = origin + head.get(0).split(" ")[1];
        int status;
        String body = "";
        String cookie = null;
        // Any plain http request gets 200 and a new session cookie whatever its path or query;
        // cookies are never dropped, so each stays good for every subscriber.
        if (url.startsWith("http:")) {
            cookie = UUID.randomUUID().toString();
            mCookies.add(cookie);
            status = 200;
        } else {
            Map<String, String> query = query(url);
            Subscriber subscriber = query.get("IMSI") == null ? null : mSubscribers.get(query.get("IMSI"));
            if (subscriber == null || !hasCookie(head)) {
                status = 403;
            } else {
                status = 200;
                // Only an equal vers gives the VERS-only document: with version "5", vers=5 gets
                // it, vers=4 or no vers gets the full one; a null version always gets the full
                // one.
                body = document(query.get("IMSI"), subscriber, subscriber.version != null
                        && subscriber.version.equals(query.get("vers")));
            }
        }
        synchronized (this) {
            mRequests.add(head.get(0).split(" ")[0] + " " + url + " " + status);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        String headers = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Forbidden") + "\r\n"
                + (cookie != null ? "Set-Cookie: session=" + cookie + "\r\n" : "")
                + "Content-Type: text/xml\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
        response.write(headers.getBytes(StandardCharsets.US_ASCII));
        response.write(bytes);
        out.write(response.toByteArray());
        out.flush();
    }

    private boolean hasCookie(List<String> head) {
        for (String line : head) {
            if (line.toLowerCase().startsWith("cookie:")) {
                for (String pair : line.substring(7).split(";")) {
                    String[] kv = pair.trim().split("=", 2);
                    if (kv.length == 2 && "session".equals(kv[0]) && mCookies.contains(kv[1])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static Map<String, String> query(String url) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        int start = url.indexOf('?');
        if (start >= 0) {
            for (String pair : url.substring(start + 1).split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return query;
    }

    /** The configuration document for one subscriber, in the provisioning XML of RCS. */
    private static String document(String imsi, Subscriber s, boolean current) {
        String domain = s.domain();
        String impi = imsi + "@" + domain;
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\"?>\n<wap-provisioningdoc version=\"1.1\">\n");
        open(x, "VERS");
        parm(x, "version", s.version);
        parm(x, "validity", s.validity);
        close(x);
        if (current) {
            return x.append("</wap-provisioningdoc>\n").toString();
        }
        open(x, "APPLICATION");
        parm(x, "AppID", "ap2001");
        parm(x, "Name", "IMS Settings");
        open(x, "ConRefs");
        parm(x, "ConRef", "rcs");
        close(x);
        parm(x, "Private_User_Identity", impi);
        open(x, "Public_User_Identity_List");
        if (s.msisdn != null) {
            parm(x, "Public_User_Identity", "sip:" + s.msisdn + "@" + domain);
            parm(x, "Public_User_Identity", "tel:" + s.msisdn);
        }
        close(x);
        parm(x, "Home_network_domain_name", domain);
        open(x, "LBO_P-CSCF_Address");
        parm(x, "Address", "pcscf." + domain);
        parm(x, "AddressType", "FQDN");
        close(x);
        parm(x, "Timer_T1", "2000");
        parm(x, "Timer_T2", "16000");
        parm(x, "Timer_T4", "17000");
        open(x, "Ext");
        parm(x, "MaxSizeImageShare", "3145728");
        parm(x, "MaxTimeVideoShare", "600");
        close(x);
        open(x, "APPAUTH");
        parm(x, "AuthType", "Digest");
        parm(x, "Realm", domain);
        parm(x, "UserName", impi);
        parm(x, "UserPwd", s.password);
        close(x);
        close(x);
        open(x, "APPLICATION");
        parm(x, "AppID", "ap2002");
        parm(x, "Name", "RCS settings");
        open(x, "IM");
        parm(x, "imSessionStart", "0");
        parm(x, "ftWarnSize", "0");
        parm(x, "MaxSizeFileTr", "10240");
        close(x);
        open(x, "PRESENCE");
        parm(x, "usePresence", s.presence ? "1" : "0");
        parm(x, "presencePrfl", s.presence ? "1" : null);
        parm(x, "publishTimer", s.presence ? "1200" : null);
        close(x);
        if (s.xdms) {
            open(x, "XDMS");
            parm(x, "XCAPRootURI", "http://xdms." + domain + "/services");
            parm(x, "XCAPAuthenticationUserName", impi);
            parm(x, "XCAPAuthenticationSecret", s.password);
            parm(x, "XCAPAuthenticationType", "DIGEST");
            close(x);
        }
        open(x, "CAPDISCOVERY");
        parm(x, "pollingPeriod", "0");
        parm(x, "capInfoExpiry", "86400");
        parm(x, "presenceDisc", "0");
        close(x);
        open(x, "APN");
        parm(x, "rcseOnlyAPN", "rcs." + domain);
        parm(x, "enableRcseSwitch", "1");
        close(x);
        open(x, "OTHER");
        open(x, "transportProto");
        parm(x, "psSignalling", "SIPoUDP");
        parm(x, "psMedia", "MSRP");
        parm(x, "psRTMedia", "RTP");
        parm(x, "wifiSignalling", "SIPoTLS");
        parm(x, "wifiMedia", "MSRPoTLS");
        parm(x, "wifiRTMedia", "SRTP");
        close(x);
        close(x);
        close(x);
        return x.append("</wap-provisioningdoc>\n").toString();
    }

    private static void open(StringBuilder x, String type) {
        x.append("<characteristic type=\"").append(type).append("\">\n");
    }

    private static void close(StringBuilder x) {
        x.append("</characteristic>\n");
    }

    private static void parm(StringBuilder x, String name, String value) {
        if (value != null) {
            x.append("<parm name=\"").append(name).append("\" value=\"").append(value).append("\"/>\n");
        }
    }
}
