/*
 * Replacement for the libcurl wrapper com.welnonor.android_libcurl (a native library that is not
 * part of these sources). Own code over the JDK's HttpsURLConnection, written from the app's
 * calls: WelcomeActivity copies the client certificate, its key and the root certificate into
 * files/cert, LoginProcessActivity passes that directory with the URL.
 */
package com.welnonor.android_libcurl;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * HTTPS GET with an optional client certificate and an optional own root certificate, answering
 * like the libcurl wrapper: "&lt;http code&gt;,&lt;body&gt;".
 */
public class CurlRequest {

    /** PEM files looked for in the certificate directory. */
    private static final String CLIENT_CERT = "ANDROID.crt";
    private static final String CLIENT_KEY = "ANDROID.key";
    private static final String ROOT_CERT = "jingyun.root.pem";

    private static final int TIMEOUT_MS = 15000;
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Pattern PEM_BLOCK = Pattern.compile(
            "-----BEGIN ([A-Z ]+)-----([A-Za-z0-9+/=\\s]+)-----END \\1-----");
    /** DER of the AlgorithmIdentifier {rsaEncryption, NULL}, for wrapping a PKCS#1 key. */
    private static final byte[] RSA_ALGORITHM_ID = {
            0x30, 0x0d, 0x06, 0x09, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01,
            0x01, 0x01, 0x05, 0x00};

    private CurlRequest() {
    }

    /**
     * GETs the URL and returns "&lt;http code&gt;,&lt;body&gt;" (the body of an error answer
     * too). With ANDROID.crt and ANDROID.key in certDir the client authenticates with them; with
     * jingyun.root.pem there, only that root is trusted (as curl's CA file), else the system's.
     * If no answer comes (network, TLS or file error) the code is 0 and the body the reason.
     */
    public static String GetHttps(String url, String certDir) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection instanceof HttpsURLConnection && certDir != null) {
                SSLContext context = sslContext(new File(certDir));
                if (context != null) {
                    ((HttpsURLConnection) connection)
                            .setSSLSocketFactory(context.getSocketFactory());
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400
                    ? connection.getErrorStream() : connection.getInputStream();
            return code + "," + (in == null ? "" : new String(readAll(in), UTF_8));
        } catch (IOException e) {
            return "0," + e;
        } catch (GeneralSecurityException e) {
            return "0," + e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The TLS context for the files present in the directory, or null if none is there.
     */
    private static SSLContext sslContext(File dir) throws IOException, GeneralSecurityException {
        File certFile = new File(dir, CLIENT_CERT);
        File keyFile = new File(dir, CLIENT_KEY);
        File rootFile = new File(dir, ROOT_CERT);
        KeyManager[] keyManagers = null;
        TrustManager[] trustManagers = null;
        if (certFile.isFile() && keyFile.isFile()) {
            char[] password = "client".toCharArray();
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setKeyEntry("client", readPrivateKey(keyFile), password,
                    readCertificates(certFile).toArray(new Certificate[0]));
            KeyManagerFactory factory =
                    KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore, password);
            keyManagers = factory.getKeyManagers();
        }
        if (rootFile.isFile()) {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            int i = 0;
            for (Certificate certificate : readCertificates(rootFile)) {
                trustStore.setCertificateEntry("root" + i++, certificate);
            }
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(trustStore);
            trustManagers = factory.getTrustManagers();
        }
        if (keyManagers == null && trustManagers == null) {
            return null;
        }
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers, trustManagers, null);
        return context;
    }

    private static Collection<? extends Certificate> readCertificates(File file)
            throws IOException, GeneralSecurityException {
        InputStream in = new FileInputStream(file);
        try {
            return new ArrayList<Certificate>(
                    CertificateFactory.getInstance("X.509").generateCertificates(in));
        } finally {
            in.close();
        }
    }

    /**
     * Reads an unencrypted PEM key: PKCS#8 ("PRIVATE KEY", RSA or EC) or PKCS#1 ("RSA PRIVATE
     * KEY").
     */
    private static PrivateKey readPrivateKey(File file)
            throws IOException, GeneralSecurityException {
        InputStream in = new FileInputStream(file);
        String pem;
        try {
            pem = new String(readAll(in), UTF_8);
        } finally {
            in.close();
        }
        Matcher matcher = PEM_BLOCK.matcher(pem);
        while (matcher.find()) {
            byte[] der = Base64.decode(matcher.group(2), Base64.DEFAULT);
            if ("PRIVATE KEY".equals(matcher.group(1))) {
                PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(der);
                try {
                    return KeyFactory.getInstance("RSA").generatePrivate(spec);
                } catch (GeneralSecurityException notRsa) {
                    return KeyFactory.getInstance("EC").generatePrivate(spec);
                }
            }
            if ("RSA PRIVATE KEY".equals(matcher.group(1))) {
                return KeyFactory.getInstance("RSA")
                        .generatePrivate(new PKCS8EncodedKeySpec(wrapPkcs1(der)));
            }
        }
        throw new GeneralSecurityException("no unencrypted PKCS#8 or PKCS#1 key in " + file);
    }

    /**
     * PKCS#8 PrivateKeyInfo around a PKCS#1 RSA key: SEQUENCE { INTEGER 0, rsaEncryption,
     * OCTET STRING key }.
     */
    private static byte[] wrapPkcs1(byte[] pkcs1) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(0x02);
        body.write(0x01);
        body.write(0x00);
        body.write(RSA_ALGORITHM_ID, 0, RSA_ALGORITHM_ID.length);
        writeDer(body, 0x04, pkcs1);
        ByteArrayOutputStream info = new ByteArrayOutputStream();
        writeDer(info, 0x30, body.toByteArray());
        return info.toByteArray();
    }

    private static void writeDer(ByteArrayOutputStream out, int tag, byte[] content) {
        out.write(tag);
        int length = content.length;
        if (length < 0x80) {
            out.write(length);
        } else {
            int bytes = length > 0xffffff ? 4 : length > 0xffff ? 3 : length > 0xff ? 2 : 1;
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) {
                out.write(length >>> (8 * i));
            }
        }
        out.write(content, 0, content.length);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
