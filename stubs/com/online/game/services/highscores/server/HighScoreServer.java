/*
 * Stand-in for the online high-score server that the client in com.game.highscores.service.client.api
 * talks to. A game's server is not rebuilt: this is a small HTTP server on this machine that keeps
 * players, player contexts and scores in memory and answers each of the client's requests from what
 * was stored. Start it on the port that src/main/assets/highscores.properties names in "server".
 */
package com.online.game.services.highscores.server;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class HighScoreServer {

    private static final Pattern PAGE = Pattern.compile("/scores/games/([^/]+)/(range|score|players)/([^/]+)/([^/]+)\\.json");
    private static final Pattern LOAD = Pattern.compile("/users/games/([^/]+)/(players|player-contexts)/([^/]+)\\.json");
    private static final Pattern SAVE = Pattern.compile("/(scores/set|users/save)/games/([^/]+)/(players|player-contexts)/([^/]+)\\.do");
    private static final Pattern VALUE = Pattern.compile("\"value\"\\s*:\\s*(-?[0-9.eE+-]+)");
    private static final Pattern LOGIN = Pattern.compile("\"login\"\\s*:\\s*(\"(?:[^\"\\\\]|\\\\.)*\")");
    private static final Pattern DATA = Pattern.compile("\\s*\\{\\s*\"data\"\\s*:(.*)\\}\\s*", Pattern.DOTALL);

    /** One game's store, keyed by the player's app id. */
    private static final class Game {
        /** Best score per player, in the order of first save (which breaks ties). */
        final Map<String, Double> scores = new LinkedHashMap<>();
        /** Login per player, kept as the JSON string literal it came in. */
        final Map<String, String> logins = new HashMap<>();
        /** Context per player, kept as the JSON text it came in. */
        final Map<String, String> contexts = new HashMap<>();
    }

    private final Map<String, Game> games = new HashMap<>();
    private final HttpServer server;

    private HighScoreServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static HighScoreServer start(int port) throws IOException {
        return new HighScoreServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The client sends its JSON bodies in ISO-8859-1 and reads the answer in UTF-8.
        final String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        final String path = exchange.getRequestURI().getPath();
        String reply = null;
        Matcher m;
        synchronized (games) {
            if ((m = PAGE.matcher(path)).matches()) {
                reply = page(game(m.group(1)), m.group(2), m.group(3), digits(m.group(4)));
            } else if ((m = LOAD.matcher(path)).matches()) {
                final Game game = game(m.group(1));
                final String id = m.group(3);
                if (m.group(2).equals("player-contexts")) {
                    reply = "{\"data\":" + game.contexts.getOrDefault(id, "null") + "}";
                } else if (game.logins.containsKey(id)) {
                    reply = "{\"login\":" + game.logins.get(id) + ",\"id\":\"" + id + "\"}";
                }
            } else if ((m = SAVE.matcher(path)).matches()) {
                reply = save(game(m.group(2)), m.group(1) + "/" + m.group(3), m.group(4), body);
            }
        }
        final byte[] bytes = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Game game(String name) {
        return games.computeIfAbsent(name, n -> new Game());
    }

    /** Answers "OK" once stored, or null (404) for a body or path it cannot store. */
    private static String save(Game game, String kind, String id, String body) {
        Matcher m;
        if (kind.equals("scores/set/players") && (m = VALUE.matcher(body)).find()) {
            game.scores.merge(id, Double.valueOf(m.group(1)), Math::max);
        } else if (kind.equals("users/save/players")) {
            // A null login arrives as {}: the player keeps the name it had.
            if ((m = LOGIN.matcher(body)).find())
                game.logins.put(id, m.group(1));
        } else if (kind.equals("users/save/player-contexts") && (m = DATA.matcher(body)).matches()) {
            game.contexts.put(id, m.group(1).trim());
        } else {
            return null;
        }
        return "OK";
    }

    /**
     * Ranks are unique 1-based positions, best first. "range" starts at the given rank; "score"
     * and "players" centre the page on the position of that score or player, kept full where the
     * table allows. A player without a score gets an empty page.
     */
    private static String page(Game game, String kind, String key, int size) {
        final List<String> ranked = new ArrayList<>(game.scores.keySet());
        ranked.sort((a, b) -> Double.compare(game.scores.get(b), game.scores.get(a)));
        int first;
        if (kind.equals("range")) {
            first = Math.max(digits(key), 1);
        } else {
            int pos;
            if (kind.equals("score")) {
                // Grouping separators of the client's locale are dropped.
                final double value = Double.parseDouble(key.replaceAll("[^0-9.-]", ""));
                pos = 1 + (int) ranked.stream().filter(id -> game.scores.get(id) > value).count();
            } else {
                pos = ranked.indexOf(key) + 1;
                if (pos == 0)
                    return "{\"hasPrevious\":false,\"hasNext\":false,\"scores\":[]}";
            }
            first = Math.max(Math.min(pos - size / 2, ranked.size() - size + 1), 1);
        }
        final int last = Math.min(first + size - 1, ranked.size());
        final StringBuilder json = new StringBuilder("{\"hasPrevious\":").append(first > 1)
                .append(",\"hasNext\":").append(last < ranked.size()).append(",\"scores\":[");
        for (int rank = first; rank <= last; rank++) {
            final String id = ranked.get(rank - 1);
            json.append(rank > first ? "," : "").append("{\"rank\":").append(rank)
                    .append(",\"score\":").append(BigDecimal.valueOf(game.scores.get(id)).stripTrailingZeros().toPlainString())
                    .append(",\"playerName\":").append(game.logins.getOrDefault(id, "\"anonymous\""))
                    .append(",\"playerId\":\"").append(id).append("\"}");
        }
        return json.append("]}").toString();
    }

    private static int digits(String s) {
        return Integer.parseInt(s.replaceAll("[^0-9]", ""));
    }
}
