// Stand-in for the app's content server (not to be had here): plain HTTP on 127.0.0.1 serving the
// files of stubs/server/files. Test side only.
package com.evroto.spineexercises.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ContentServer {
    /** The port that the links of strings.xml name. */
    public static final int PORT = 8642;

    private final File root;
    /** Paths answered with these bytes in place of a file's. */
    public final Map<String, byte[]> replaced = new ConcurrentHashMap<>();
    /** Paths whose requests are dropped without an answer. */
    public final Set<String> silent = ConcurrentHashMap.newKeySet();
    /** Paths whose answers wait while they are here. */
    public final Set<String> held = ConcurrentHashMap.newKeySet();
    /** Paths answered 404 Not Found whether or not there is a file. */
    public final Set<String> missing = ConcurrentHashMap.newKeySet();
    /** How often each path was asked for. */
    public final Map<String, Integer> requests = new ConcurrentHashMap<>();
    private ServerSocket socket;

    public ContentServer(File root) {
        this.root = root;
    }

    /** The server over the sample files, whichever folder the run starts in. */
    public static ContentServer sample() {
        File files = new File("stubs/server/files");
        return new ContentServer(files.isDirectory() ? files : new File("../stubs/server/files"));
    }

    public ContentServer start() throws IOException {
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                answer(client);
                            }
                        }).start();
                    } catch (IOException closed) {
                        return;
                    }
                }
            }
        }, "content-server");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public void stop() throws IOException {
        socket.close();
    }

    private void answer(Socket client) {
        try (Socket c = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = in.readLine();
            if (requestLine == null) return;
            for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                // headers are not needed
            }
            String path = requestLine.split(" ")[1].split("\\?")[0];
            requests.merge(path, 1, Integer::sum);
            for (int i = 0; i < 1000 && held.contains(path); i++) {
                Thread.sleep(10);
            }
            if (silent.contains(path)) return;
            byte[] body = replaced.get(path);
            File file = new File(root, path);
            if (body == null && file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                body = Files.readAllBytes(file.toPath());
            }
            if (missing.contains(path)) body = null;
            String status = body == null ? "404 Not Found" : "200 OK";
            if (body == null) body = new byte[0];
            String type = path.endsWith(".png") ? "image/png" : path.endsWith(".json") ? "application/json" : "text/plain";
            OutputStream out = c.getOutputStream();
            out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
        } catch (IOException | InterruptedException ignored) {
            // the client went away
        }
    }
}
