/*
 * Starts the stand-in servers that the app talks to, over HTTPS on this machine (127.0.0.1), with
 * the self-signed certificate that the build makes (target/standin.jks):
 *   port 8503: the operator's MobileLaunch web services (MobileLaunchStandIn);
 *   port 443:  the SmartPush push server (SmartPushStandIn), the CMS image server (CmsStandIn) and
 *              the message-management server (MessageStandIn).
 * The app's host names reach them through the hosts file stubs/hosts (-Djdk.net.hosts.file). Their
 * threads are daemons, so the servers stop with the JVM that started them.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Base64;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServers {

    static final Path DATA = Paths.get(System.getProperty("standin.data", "stubs/data"));
    private static final String KEYSTORE = System.getProperty("standin.keystore", "target/standin.jks");

    public static MobileLaunchStandIn mobileLaunch;
    public static SmartPushStandIn smartPush;
    public static CmsStandIn cms;
    public static MessageStandIn messages;

    private static HttpsServer operator;
    private static HttpsServer services;

    /**
     * Starts the servers that are not running.
     */
    public static synchronized void start() throws Exception {
        if (operator == null) {
            mobileLaunch = new MobileLaunchStandIn(read("mobilelaunch.json"));
            operator = server(sslContext(), 8503);
            operator.createContext("/MobileLaunch/", mobileLaunch);
            operator.start();
        }
        if (services == null) {
            smartPush = new SmartPushStandIn(read("smartpush.json"));
            cms = new CmsStandIn(read("cms.json"));
            messages = new MessageStandIn(read("messages.json"));
            services = server(sslContext(), 443);
            services.createContext("/rest/secure/v1/", smartPush);
            services.createContext("/app/", cms);
            services.createContext("/api/2.0/messages/", messages);
            services.start();
        }
    }

    /**
     * Stops the MobileLaunch web services, so that the app's calls get no answer.
     */
    public static synchronized void stopMobileLaunch() {
        operator.stop(0);
        operator = null;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        return ssl;
    }

    private static HttpsServer server(SSLContext ssl, int port) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in server");
            thread.setDaemon(true);
            return thread;
        }));
        return server;
    }

    static JsonElement read(String file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(DATA.resolve(file)), StandardCharsets.UTF_8));
    }

    static JsonElement body(HttpExchange exchange) {
        return JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
    }

    /**
     * True when the request carries HTTP basic credentials equal to login and password.
     */
    static boolean basicAuth(HttpExchange exchange, String login, String password) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String expected = "Basic " + Base64.getEncoder().encodeToString((login + ":" + password).getBytes(StandardCharsets.UTF_8));
        return expected.equals(header);
    }

    static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void sendJson(HttpExchange exchange, int code, JsonElement json) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Base of the stand-ins' handlers: an error in the stand-in answers 500.
     */
    abstract static class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                serve(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        }

        abstract void serve(HttpExchange exchange) throws IOException;
    }
}
