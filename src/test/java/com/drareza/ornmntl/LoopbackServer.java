/*
 * Serves test HTTP over loopback. The constructor binds a free port and starts a daemon thread
 * running serve, which handles one connection at a time until close shuts the socket. Tests fill
 * files before making requests and read requests afterwards; both collections are concurrent
 * because the server thread and the test thread share them.
 */
package com.drareza.ornmntl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small HTTP server on 127.0.0.1 for tests: GET and HEAD of the paths put in {@link #files}
 * (404 otherwise); {@link #requests} keeps "METHOD /path" of each request.
 */
public final class LoopbackServer implements AutoCloseable {
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final ServerSocket socket;

    public LoopbackServer() throws IOException {
        // Port 0 lets the system pick a free port, with backlog 50, bound to loopback only; url
        // reads the chosen port back.
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::serve, "LoopbackServer");
        // A daemon thread, so a server that is never closed can't keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    /** The address of path, e.g. url("/bgs/ornmnts/"). */
    public String url(String path) {
        return "http://127.0.0.1:" + socket.getLocalPort() + path;
    }

    private void serve() {
        // Once close shuts the socket, accept throws; the catch swallows that and this check ends
        // the loop.
        while (!socket.isClosed()) {
            try (Socket s = socket.accept()) {
                // ISO-8859-1 maps every byte to one char, so the request line reads without
                // decoding errors.
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
                // Splits "METHOD PATH VERSION" on spaces, then skips headers up to the blank line;
                // a client that closes early makes readLine return null, and the resulting
                // exception is caught below.
                String[] line = in.readLine().split(" ");
                while (!in.readLine().isEmpty()) { }
                requests.add(line[0] + " " + line[1]);
                byte[] body = files.get(line[1]);
                OutputStream out = s.getOutputStream();
                String status = body == null ? "404 Not Found" : "200 OK";
                int length = body == null ? 0 : body.length;
                // An exact Content-Length plus Connection: close let the client know where the
                // reply ends; HEAD gets the same headers as GET but no body.
                out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + length + "\r\nConnection: close\r\n\r\n")
                        .getBytes(StandardCharsets.ISO_8859_1));
                if (body != null && line[0].equals("GET")) out.write(body);
                out.flush();
            } catch (IOException | RuntimeException e) {
                // closed, or a client that went away
            }
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
