// Stands in for the shop's REST backend (the four base URLs of rest/Api), which is not rebuilt here.
package com.sh.wcc.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A plain HTTP server on 127.0.0.1 that answers each request with a file of a data folder and
 * records every request.
 *
 * The file for "METHOD /a/b/c?query" is data/a/b/c/METHOD@query.json if it exists (query exactly
 * as sent, still %-encoded, '/' written as %2F), else data/a/b/c/METHOD.json; it is sent with
 * status 200 as application/json. No file: 404. The path's first segment names the base URL it
 * came from: base URLs are http://127.0.0.1:PORT/m/ (base_url_magento), /app/ (base_url_app),
 * /search/ (base_url_search), /papi/ (base_api_app), see baseUrl(prefix). Paths the app writes
 * from the server root (a leading '/' in a service) arrive without such a prefix.
 *
 * In a test: {@code BackendStub s = new BackendStub(dir).start(); ... s.requests(); s.stop();}
 * From the command line: {@code BackendStub DATA_DIR [PORT [LOG_FILE]]}.
 */
public class BackendStub {

    /** One request as it arrived. */
    public static class Recorded {
        public final String method;
        /** Decoded path, e.g. "/papi/p/v1/groupon/list". */
        public final String path;
        /** Raw query without '?', or null. */
        public final String query;
        /** Body as UTF-8 text ("" when none). */
        public final String body;
        /** Status answered. */
        public final int status;

        Recorded(String method, String path, String query, String body, int status) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.status = status;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " -> " + status;
        }
    }

    private final File dataDir;
    private final File logFile;
    private final List<Recorded> requests = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;

    public BackendStub(File dataDir) {
        this(dataDir, null);
    }

    /** logFile: where each request is also appended as a JSON line; null for none. */
    public BackendStub(File dataDir, File logFile) {
        this.dataDir = dataDir;
        this.logFile = logFile;
    }

    /** Starts on a free port. */
    public BackendStub start() throws IOException {
        return start(0);
    }

    public synchronized BackendStub start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "BackendStub");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            executor.shutdownNow();
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** "http://127.0.0.1:PORT/prefix/", e.g. baseUrl("papi"). */
    public String baseUrl(String prefix) {
        return baseUrl() + prefix + "/";
    }

    /** The requests so far, oldest first (a copy). */
    public List<Recorded> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void clearRequests() {
        synchronized (requests) {
            requests.clear();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod().toUpperCase();
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);

            File file = find(method, path, query);
            byte[] out = file == null ? new byte[0] : Files.readAllBytes(file.toPath());
            int status = file == null ? 404 : 200;
            record(new Recorded(method, path, query, body, status));

            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
            }
        } finally {
            exchange.close();
        }
    }

    private File find(String method, String path, String query) throws IOException {
        File dir = dataDir.getCanonicalFile();
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (segment.equals("..") || segment.equals(".")) {
                return null;
            }
            dir = new File(dir, segment);
        }
        if (query != null && !query.isEmpty()) {
            File specific = new File(dir, method + "@" + query.replace("/", "%2F") + ".json");
            if (specific.isFile()) {
                return specific;
            }
        }
        File plain = new File(dir, method + ".json");
        return plain.isFile() ? plain : null;
    }

    private void record(Recorded r) {
        synchronized (requests) {
            requests.add(r);
            if (logFile != null) {
                try (Writer w = new OutputStreamWriter(new FileOutputStream(logFile, true), StandardCharsets.UTF_8)) {
                    w.write(new Gson().toJson(r) + "\n");
                } catch (IOException e) {
                    System.err.println("BackendStub: cannot write " + logFile + ": " + e);
                }
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    /** BackendStub DATA_DIR [PORT [LOG_FILE]]: serves until the process ends. */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: BackendStub DATA_DIR [PORT [LOG_FILE]]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        File log = args.length > 2 ? new File(args[2]) : null;
        BackendStub stub = new BackendStub(new File(args[0]), log).start(port);
        System.out.println("BackendStub serving " + args[0] + " at " + stub.baseUrl());
        Thread.currentThread().join();
    }
}
