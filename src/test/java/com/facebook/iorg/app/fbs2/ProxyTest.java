/*
 * Tests the local HTTP proxy that the main screen runs on a fixed port. The send helper writes a
 * raw request to the proxy and returns the whole raw reply. One test checks the system proxy
 * properties and the bypass hosts, plain forwarding and CONNECT tunnelling, a 503 while paused,
 * and the clearing of the properties after shutdown. The other checks that an unreachable target
 * gets a 502 and is logged.
 */
package com.facebook.iorg.app.fbs2;

import static com.facebook.iorg.app.fbs2.MainScreen.*;
import static org.junit.Assert.*;

import com.facebook.iorg.app.fbs2.proxy.Fbs2ProxyController;

import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProxyTest {

  private static String send(String request) throws Exception {
    try (Socket socket = new Socket("127.0.0.1", Fbs2ProxyController.PORT)) {
      // ISO-8859-1 maps each char to one byte and back, so requests and replies pass through
      // unchanged.
      socket.getOutputStream().write(request.getBytes(StandardCharsets.ISO_8859_1));
      // Shutting down output signals the end of the request. readAllBytes then returns only when
      // the proxy closes the connection.
      socket.shutdownOutput();
      return new String(socket.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
    }
  }

  @Test
  public void forwardsAndTunnelsWhileTheScreenIsResumed() throws Exception {
    var server = serve(path -> ("hello " + path).getBytes(StandardCharsets.UTF_8));
    var target = "127.0.0.1:" + server.getAddress().getPort();
    // The bypass list is written before the activity starts, so it shows up in http.nonProxyHosts.
    settings().edit().putStringSet("proxy_bypass_hosts", Set.of("cdn.org")).commit();
    var controller = Robolectric.buildActivity(Fbs2MainActivity.class).setup();
    assertEquals("127.0.0.1:" + Fbs2ProxyController.PORT, System.getProperty("http.proxyHost") + ":" + System.getProperty("https.proxyPort"));
    assertTrue("cdn.org".equals(System.getProperty("http.nonProxyHosts")) && logged("Fbs2Proxy", "set by invoking"));
    assertTrue(send("GET http://" + target + "/a?b=1 HTTP/1.1\r\nHost: a\r\n\r\n").endsWith("hello /a?b=1"));
    // The GET after CONNECT goes through the tunnel. Connection: close makes the target close the
    // connection, which ends the read.
    var tunnel = send("CONNECT " + target + " HTTP/1.1\r\n\r\nGET /t HTTP/1.1\r\nHost: " + target + "\r\nConnection: close\r\n\r\n");
    assertTrue(tunnel.startsWith("HTTP/1.1 200 Connection established") && tunnel.endsWith("hello /t"));
    controller.pause();
    // Once paused, the proxy still accepts connections but answers 503.
    assertTrue(send("GET http://" + target + "/ HTTP/1.1\r\n\r\n").startsWith("HTTP/1.1 503"));
    start();
    controller.stop().destroy();
    server.stop(0);
    // After the first activity is destroyed, the proxy properties are cleared, even though a
    // second activity was started.
    assertNull(System.getProperty("http.proxyHost"));
  }

  @Test
  public void unreachableTargetGets502AndIsReported() throws Exception {
    start();
    assertTrue(send("GET http://127.0.0.1:1/ HTTP/1.1\r\n\r\n").startsWith("HTTP/1.1 502"));
    // The failure is logged apart from the 502 reply, so 100 ms is allowed for the entry to
    // appear.
    Thread.sleep(100);
    assertTrue(logged("Fbs2Proxy", "Could not connect"));
  }
}
