/*
 * start opens one loopback server socket per process, and its accept loop gives each connection a
 * daemon thread running serve. serve reads the request head and checks that the current controller
 * has a bound host, answering 503 otherwise. It then resolves the target, connects, and either
 * confirms a CONNECT tunnel or rewrites the request line to a path. Bytes are then copied both
 * ways on two threads. server and current are static and shared by all instances; host is per
 * instance and is set by bind and cleared by pause.
 */
package com.facebook.iorg.app.fbs2.proxy;

import com.facebook.iorg.common.reporting.errors.ErrorReporter;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The web view's local forwarding proxy on 127.0.0.1:PORT. It runs once per process and forwards
 * only while a screen is bound; otherwise it answers 503.
 */
public class Fbs2ProxyController {

  public static final int PORT = 8998;

  /**
   * Created once under the class lock and shared by all instances; it is not closed anywhere in
   * this class.
   */
  private static ServerSocket server;
  /**
   * The instance whose host and logger every connection consults; the last one to call start or
   * bind wins.
   */
  private static volatile Fbs2ProxyController current;

  public final ErrorReporter logger;
  /**
   * Only compared with null, so any non-null object marks the proxy as bound.
   */
  private volatile Object host;

  public Fbs2ProxyController(ErrorReporter logger) {
    this.logger = logger;
  }

  public void start() throws IOException {
    // Set before the early return, so a second controller takes over the existing listener even
    // though it opens no socket.
    current = this;
    synchronized (Fbs2ProxyController.class) {
      if (server != null) {
        return;
      }
      server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
    }
    ServerSocket listener = server;
    daemon(() -> {
      try {
        while (true) {
          // A thread per connection keeps one slow client from holding up accept.
          Socket client = listener.accept();
          daemon(() -> serve(client));
        }
      } catch (IOException e) {
        current.logger.report("Fbs2Proxy", "Proxy stopped", e);
      }
    });
  }

  public void bind(Object host) {
    this.host = host;
    current = this;
  }

  public void pause() {
    host = null;
  }

  private static void serve(Socket client) {
    try (client) {
      InputStream in = new BufferedInputStream(client.getInputStream());
      String line = readLine(in);
      StringBuilder headers = new StringBuilder();
      // Stops at the blank line; readLine also returns empty at end of stream, so a cut-off
      // request ends the loop. Connection and Proxy-Connection headers are dropped because a fixed
      // Connection: close is added when forwarding.
      for (String header; !(header = readLine(in)).isEmpty(); ) {
        String lowerHeader = header.toLowerCase(Locale.ROOT);
        if (!lowerHeader.startsWith("proxy-connection:") && !lowerHeader.startsWith("connection:")) {
          headers.append(header).append("\r\n");
        }
      }
      // The request head is fully read before any reply, and current is read once so this
      // connection uses one controller throughout.
      Fbs2ProxyController controller = current;
      if (controller.host == null) {
        reply(client, "503 Service Unavailable");
        return;
      }
      String[] request = line.split(" ");
      URI uri = target(request);
      if (uri == null) {
        reply(client, "400 Bad Request");
        controller.logger.report("Fbs2Proxy", "Bad request line: " + line, null);
        return;
      }
      Socket remote;
      try {
        // With no port, 80 is used; a CONNECT target always has a port, because target rejects it
        // otherwise.
        remote = new Socket(uri.getHost(), uri.getPort() < 0 ? 80 : uri.getPort());
      } catch (IOException e) {
        reply(client, "502 Bad Gateway");
        controller.logger.report("Fbs2Proxy", "Could not connect for: " + line, e);
        return;
      }
      try (remote) {
        OutputStream out = remote.getOutputStream();
        if (request[0].equals("CONNECT")) {
          // Nothing is sent upstream for CONNECT: the client gets 200, and after that the two
          // pumps relay raw bytes.
          client.getOutputStream().write(ascii("HTTP/1.1 200 Connection established\r\n\r\n"));
        } else {
          String path = uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
          path += uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
          out.write(ascii(request[0] + " " + path + " " + request[2] + "\r\n" + headers + "Connection: close\r\n\r\n"));
        }
        // Copies client to server on a separate thread; shutdownOutput tells the server the
        // request has ended while its response can still arrive.
        daemon(() -> {
          try {
            pump(in, out);
            remote.shutdownOutput();
          } catch (IOException e) {
            // The other pump ends with this side.
          }
        });
        // Copies server to client on this thread; when it ends, closing remote and then client
        // stops the other pump too.
        pump(remote.getInputStream(), client.getOutputStream());
      }
    } catch (IOException e) {
      // The client went away.
    }
  }

  /** The target of a request line: host:port for CONNECT, an absolute http URL otherwise; null if bad. */
  private static URI target(String[] request) {
    // Exactly three space-separated parts are required, so an extra space anywhere fails.
    if (request.length != 3) {
      return null;
    }
    boolean tunnel = request[0].equals("CONNECT");
    try {
      // The // prefix makes host:443 parse as an authority, with host as the host and 443 as the
      // port, rather than as a scheme and path.
      URI uri = new URI(tunnel ? "//" + request[1] : request[1]);
      // Only http URLs qualify outside CONNECT, so an https absolute URL or a bare path like /p
      // gives null and a 400.
      boolean valid = tunnel ? uri.getPort() > 0 : "http".equals(uri.getScheme());
      return valid && uri.getHost() != null ? uri : null;
    } catch (URISyntaxException e) {
      return null;
    }
  }

  private static String readLine(InputStream in) throws IOException {
    StringBuilder line = new StringBuilder();
    // Reads up to LF and drops every CR; each byte becomes one char, which matches the ISO-8859-1
    // used for writing. At end of stream it returns whatever was read, possibly empty.
    for (int c; (c = in.read()) >= 0 && c != '\n'; ) {
      if (c != '\r') {
        line.append((char) c);
      }
    }
    return line.toString();
  }

  private static void reply(Socket client, String status) throws IOException {
    client.getOutputStream().write(ascii("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"));
  }

  private static void pump(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[8192];
    // Flushing after every read passes data on as soon as it arrives, which a tunnel needs.
    for (int n; (n = in.read(buffer)) >= 0; ) {
      out.write(buffer, 0, n);
      out.flush();
    }
  }

  private static byte[] ascii(String s) {
    return s.getBytes(StandardCharsets.ISO_8859_1);
  }

  private static void daemon(Runnable task) {
    // Daemon threads do not keep the JVM running when it exits.
    Thread thread = new Thread(task, "Fbs2Proxy");
    thread.setDaemon(true);
    thread.start();
  }
}
