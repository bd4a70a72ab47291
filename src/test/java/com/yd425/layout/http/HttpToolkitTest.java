/*
 * Starts a JDK HttpServer on the loopback interface for each test. /echo records the request body
 * and content type and returns a fixed JSON reply with state "0", while /broken answers 500 with
 * no body. The tests check that doPost form-encodes its parameters, that dataSwitch maps the reply
 * or returns it as is, and that failures throw BaseYLException.
 */
package com.yd425.layout.http;

import com.sun.net.httpserver.HttpServer;
import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.response.ResultWrapper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class HttpToolkitTest {
    private HttpServer server;
    private String url;
    /**
     * Written by the server's handler thread and read by the test thread after doPost returns.
     */
    private volatile String receivedBody;
    private volatile String receivedType;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back for the url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                receivedBody = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            receivedType = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] reply = "{\"state\":\"0\",\"errMsg\":\"密码错误\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply);
            }
        });
        server.createContext("/broken", exchange -> {
            // A length of -1 means no response body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for exchanges in progress.
        server.stop(0);
    }

    @Test
    public void postsAFormAndMapsTheReply() throws Exception {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", "玩家 1"));
        params.add(new BasicNameValuePair("pid", "1001"));
        String body = HttpToolkit.doPost(url + "/echo", params);

        // The values are UTF-8 percent-encoded with a space as '+', and the parameters keep their
        // order.
        assertEquals("username=%E7%8E%A9%E5%AE%B6+1&pid=1001", receivedBody);
        // Splitting on ';' drops any charset parameter before the comparison.
        assertEquals("application/x-www-form-urlencoded", receivedType.split(";")[0]);
        ResultWrapper result = (ResultWrapper) HttpToolkit.dataSwitch(body, ResultWrapper.class);
        assertEquals("0", result.getState());
        assertEquals("密码错误", result.getErrMsg());
        // pay methods 4 and 5 ask for the page as it came
        assertEquals(body, HttpToolkit.dataSwitch(body, String.class));
    }

    @Test
    public void failedRequestAndUnreadableReplyThrow() throws Exception {
        // An HTTP 500 and a non-JSON page must both end in BaseYLException.
        try {
            HttpToolkit.doPost(url + "/broken", new ArrayList<NameValuePair>());
            fail("HTTP 500 must fail");
        } catch (BaseYLException expected) {
        }
        try {
            HttpToolkit.dataSwitch("<html>not json</html>", ResultWrapper.class);
            fail("a page is no ResultWrapper");
        } catch (BaseYLException expected) {
        }
    }
}
