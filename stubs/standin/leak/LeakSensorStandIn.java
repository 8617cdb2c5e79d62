// Stands in for a Hive leak sensor while it is set up: the small HTTP API the sensor serves on its own Wi-Fi
// network (fg/userid, fg/wifi, fg?status, fg?module, fg?ssid). A plain in-memory server on loopback that keeps what
// it was told and reports how joining the home network went.
package standin.leak;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class LeakSensorStandIn {

    public static final String HARDWARE_ID = "LEAK-HW-1";
    public static final String HOME_NETWORK = "Home Wi-Fi";

    private final MockWebServer server = new MockWebServer();
    private volatile String userId;
    private volatile String outcome = "connected";

    public LeakSensorStandIn start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return this;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** The sensor's address on its own network, as the app's setting takes it. */
    public String url() {
        return server.url("/").toString();
    }

    /** How joining the home network ends: "connected", "wrong_password" or "no_network". */
    public void setOutcome(String outcome) {
        this.outcome = outcome;
    }

    public String getUserId() {
        return userId;
    }

    private MockResponse answer(RecordedRequest request) {
        String path = request.getPath();
        if ("POST".equals(request.getMethod()) && path.equals("/fg/userid")) {
            userId = formValue(request.getBody().readUtf8(), "userid");
            return json("{}");
        }
        if ("POST".equals(request.getMethod()) && path.equals("/fg/wifi")) {
            return json("{}");
        }
        if (path.equals("/fg?status")) {
            return json("{\"status\":\"" + outcome + "\",\"ssid\":\"" + HOME_NETWORK + "\"}");
        }
        if (path.equals("/fg?module")) {
            return json("{\"deviceId\":\"" + HARDWARE_ID + "\",\"firmwareVersion\":\"1.0.3\",\"hardwareIdentifier\":\""
                    + HARDWARE_ID + "\"}");
        }
        if (path.equals("/fg?ssid")) {
            return json("{\"ssids\":[\"" + HOME_NETWORK + "\"]}");
        }
        if (path.equals("/fg?userid")) {
            return json("\"" + userId + "\"");
        }
        return new MockResponse().setResponseCode(404);
    }

    private static String formValue(String body, String name) {
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && parts[0].equals(name)) {
                try {
                    return URLDecoder.decode(parts[1], "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    return parts[1];
                }
            }
        }
        return null;
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }
}
