// Stand-in for the school's backend (it can't be had here): serves only the PayU hash request of
// ApiInterface, on loopback. Run it as it is:
//   java stubs/server/backend/HashServer.java PORT SALT USERNAME PASSWORD
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class HashServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2], args[3]);
        System.out.println("Backend stand-in listening on " + server.getAddress());
    }

    /** Port 0 takes a free port; the server's address tells which. */
    public static HttpServer start(int port, String salt, String username, String password) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/payu/hash", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] field = pair.split("=", 2);
                form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                        field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
            }
            String hashString = form.getOrDefault("hashString", "");
            String answer;
            if (!username.equals(form.get("authToken")) || !password.equals(form.get("studentID"))) {
                answer = "{\"status\":0,\"err\":\"Invalid login\"}";
            } else if (hashString.isEmpty()) {
                answer = "{\"status\":0,\"err\":\"hashString is empty\"}";
            } else {
                answer = "{\"status\":1,\"data\":{\"hash\":\"" + sha512(hashString + salt) + "\"}}";
            }
            System.out.println("hash request pgId=" + form.get("pgId") + " -> " + answer);
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static String sha512(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

}
