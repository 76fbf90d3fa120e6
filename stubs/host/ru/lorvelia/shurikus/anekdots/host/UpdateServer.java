// Stand-in for the app's update server, which can't be had here: a small HTTP server on this
// machine's loopback that answers GET /api_3/update?version=N with the JSON list of the rows of its
// data file whose Version is N, and an empty list past the last batch.
package ru.lorvelia.shurikus.anekdots.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UpdateServer {
    private final HttpServer server;
    private volatile Path dataFile;
    /** The versions asked for, in order. */
    public final List<Integer> requested = new CopyOnWriteArrayList<>();

    public UpdateServer(Path dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api_3/update", this::answer);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void setDataFile(Path dataFile) {
        this.dataFile = dataFile;
        requested.clear();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        int version = Integer.parseInt(exchange.getRequestURI().getQuery().replaceAll(".*version=(-?\\d+).*", "$1"));
        requested.add(version);
        JsonArray rows = JsonParser.parseString(Files.readString(dataFile)).getAsJsonArray();
        JsonArray batch = new JsonArray();
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().get("Version").getAsInt() == version) batch.add(row);
        }
        byte[] body = batch.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
