// Stand-in for the app's https hosts (part of the stand-in server): the JVM's https proxy setting points at this
// listener, which takes "CONNECT host:443", answers TLS with a certificate for that host issued by a certificate
// authority made when the tests run (trusted by the test JVM only while a server runs), and hands the decrypted
// requests on to the server, so https URLs of the code (api.weixin.qq.com, api.weibo.com ...) stay as written.
// Plain proxy requests are handed on as they come.
package com.belriro.stubserver;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

final class TlsFront {

    private static final char[] PASSWORD = "stub-server".toCharArray();
    private static final SecureRandom RANDOM = new SecureRandom();

    // Made once per JVM: the authority, the key of the host certificates, and a trust store file holding the authority.
    private static KeyPair caKeys;
    private static X509Certificate caCert;
    private static KeyPair hostKeys;
    private static File trustStore;
    private static SSLSocketFactory trustingFactory;
    private static SSLSocketFactory formerFactory;
    private static final Map<String, SSLContext> HOSTS = new ConcurrentHashMap<>();

    private final ServerSocket listener;
    private final int backendPort;
    /** Tunnels between their CONNECT and the first request bytes handed on (the server counts from there). */
    private final AtomicInteger opening = new AtomicInteger();
    private volatile long lastActivity = System.nanoTime();

    TlsFront(int backendPort) throws IOException {
        this.backendPort = backendPort;
        listener = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    }

    int port() {
        return listener.getLocalPort();
    }

    void start() {
        Thread t = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket client = listener.accept();
                    opening.incrementAndGet();
                    lastActivity = System.nanoTime();
                    daemon(() -> tunnel(client)).start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "stub-server-tls");
        t.setDaemon(true);
        t.start();
    }

    void stop() {
        try {
            listener.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    boolean isQuiet(long quietMillis) {
        return opening.get() == 0 && (System.nanoTime() - lastActivity) / 1000000 >= quietMillis;
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "stub-server-tunnel");
        t.setDaemon(true);
        return t;
    }

    /**
     * CONNECT: TLS for the named host, then the decrypted requests go on to the server. A plain proxy request
     * ("GET https://host/..."; the Apache HttpClient of this build sends one where its https scheme is not layered)
     * goes on as it came.
     */
    private void tunnel(Socket client) {
        boolean counted = true;
        try (Socket raw = client) {
            String head = readHead(raw.getInputStream());
            String[] line = head.split("\r\n", 2)[0].split(" ");
            Socket front = raw;
            boolean connect = line.length >= 2 && "CONNECT".equals(line[0]);
            if (connect) {
                String host = line[1].replaceAll(":\\d+$", "").toLowerCase();
                raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                raw.getOutputStream().flush();
                SSLSocket tls = (SSLSocket) contextFor(host).getSocketFactory()
                        .createSocket(raw, host, raw.getPort(), true);
                tls.setUseClientMode(false);
                tls.startHandshake();
                front = tls;
            }
            try (Socket backend = new Socket(InetAddress.getByName("127.0.0.1"), backendPort)) {
                InputStream fromClient = front.getInputStream();
                OutputStream toBackend = backend.getOutputStream();
                final Socket answerTo = front;
                Thread back = daemon(() -> copy(backend, answerTo));
                back.start();
                if (!connect) {
                    toBackend.write(head.getBytes(StandardCharsets.ISO_8859_1));
                    counted = handedOn(counted);
                }
                byte[] buf = new byte[8192];
                for (int n; (n = fromClient.read(buf)) > 0; ) {
                    toBackend.write(buf, 0, n);
                    counted = handedOn(counted);
                }
                backend.shutdownOutput();
                back.join(5000);
            }
        } catch (Exception e) {
            // the client went away
        } finally {
            lastActivity = System.nanoTime();
            if (counted) {
                opening.decrementAndGet();
            }
        }
    }

    /** Bytes went on to the server, which counts the request from here; false: no longer counted here. */
    private boolean handedOn(boolean counted) {
        lastActivity = System.nanoTime();
        if (counted) {
            opening.decrementAndGet();
        }
        return false;
    }

    private static void copy(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.close();
        } catch (IOException e) {
            // one side closed
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        for (int b; matched < 4 && (b = in.read()) >= 0; ) {
            head.write(b);
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return new String(head.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    // ---- certificates and the JVM's trust ----

    private static synchronized void makeAuthority() throws Exception {
        if (caCert != null) {
            return;
        }
        KeyPairGenerator gen = KeyPairGenerator.getInstance("EC");
        gen.initialize(256);
        caKeys = gen.generateKeyPair();
        hostKeys = gen.generateKeyPair();
        X500Name name = new X500Name("CN=Stand-in server test authority");
        caCert = issue(name, name, caKeys.getPublic(), caKeys.getPrivate(), null);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setCertificateEntry("stub-server-ca", caCert);
        trustStore = File.createTempFile("stub-server-trust", ".p12");
        trustStore.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(trustStore)) {
            ks.store(out, PASSWORD);
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), null);
        trustingFactory = ctx.getSocketFactory();
    }

    /** A certificate for subject signed by the authority; with host, a server certificate for that name. */
    private static X509Certificate issue(X500Name issuer, X500Name subject, PublicKey key, PrivateKey signer, String host)
            throws Exception {
        AlgorithmIdentifier alg = new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256);
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        tbs.setSerialNumber(new ASN1Integer(new BigInteger(63, RANDOM)));
        tbs.setIssuer(issuer);
        tbs.setSubject(subject);
        long now = System.currentTimeMillis();
        tbs.setStartDate(new Time(new Date(now - 24L * 3600 * 1000)));
        tbs.setEndDate(new Time(new Date(now + 30L * 24 * 3600 * 1000)));
        tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(key.getEncoded()));
        tbs.setSignature(alg);
        ExtensionsGenerator ext = new ExtensionsGenerator();
        if (host == null) {
            ext.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
            ext.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
        } else {
            ext.addExtension(Extension.subjectAlternativeName, false,
                    new GeneralNames(new GeneralName(GeneralName.dNSName, host)));
        }
        tbs.setExtensions(ext.generate());
        TBSCertificate body = tbs.generateTBSCertificate();
        Signature sig = Signature.getInstance("SHA256withECDSA");
        sig.initSign(signer);
        sig.update(body.getEncoded(ASN1Encoding.DER));
        ASN1EncodableVector cert = new ASN1EncodableVector();
        cert.add(body);
        cert.add(alg);
        cert.add(new DERBitString(sig.sign()));
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(new DERSequence(cert).getEncoded(ASN1Encoding.DER)));
    }

    private static SSLContext contextFor(String host) throws Exception {
        makeAuthority();
        SSLContext ctx = HOSTS.get(host);
        if (ctx == null) {
            X509Certificate cert = issue(new X500Name("CN=Stand-in server test authority"), new X500Name("CN=" + host),
                    hostKeys.getPublic(), caKeys.getPrivate(), host);
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(null, null);
            ks.setKeyEntry(host, hostKeys.getPrivate(), PASSWORD, new Certificate[] {cert, caCert});
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD);
            ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            HOSTS.put(host, ctx);
        }
        return ctx;
    }

    /** Has the JVM trust the authority: HttpsURLConnection's default factory and new default SSL contexts. */
    static synchronized void trust() {
        try {
            makeAuthority();
        } catch (Exception e) {
            throw new IllegalStateException("stub server: no test certificate authority", e);
        }
        if (formerFactory == null) {
            formerFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(trustingFactory);
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
    }

    static synchronized void untrust() {
        if (formerFactory != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(formerFactory);
            formerFactory = null;
        }
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStoreType");
        System.clearProperty("javax.net.ssl.trustStorePassword");
    }
}
