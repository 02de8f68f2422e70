/*
 * Points CallClient at a local MockWebServer through the maps.api.url system property and checks
 * what getRoute logs under the ROUTE tag. The outcome is only visible in that log. An OK
 * directions answer is parsed into a Route line. Another status logs nothing. An HTTP error or a
 * refused connection logs a route error. Because the answer arrives later, tests wait for the log
 * rather than for a return value.
 */
package es.obnotix.stayWeex.appframework.mapUtility.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CallClientTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own server with an empty
     * response queue.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void pointTheApiAtALocalServer() throws Exception {
        server.start();
        // The request path asserted below starts with /maps/api/, which shows the client builds
        // its URLs on this base; the trailing slash lets directions/json resolve beneath it.
        System.setProperty("maps.api.url", server.url("/maps/api/").toString());
    }

    @After
    public void stop() throws Exception {
        // Cleared so that a later test does not reach a server that has already been shut down.
        System.clearProperty("maps.api.url");
        server.shutdown();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about five seconds). Each time it idles the main looper
     * so that callbacks posted there run. It returns as soon as a ROUTE entry appears; on timeout
     * it returns an empty list and the caller's get(0) fails.
     */
    private List<ShadowLog.LogItem> routeLog() throws Exception {
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("ROUTE").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowLog.getLogsForTag("ROUTE");
    }

    @Test
    public void routeFromTheDirectionsAnswerIsLogged() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"OK\",\"routes\":[{\"summary\":\"A-5\","
                + "\"legs\":[{\"start_location\":{\"lat\":40.4,\"lng\":-3.7},\"end_location\":{\"lat\":41.3,\"lng\":2.1}}],"
                + "\"overview_polyline\":{\"points\":\"a~l~Fjk~uOwHJy@P\"}}]}"));

        new CallClient().getRoute("Madrid", "Barcelona", "driving");

        assertEquals("route: Route(start=Madrid, destination=Barcelona, startLatitude=40.4, startLongitude=-3.7, "
                + "endLatitude=41.3, endLongitude=2.1, polyline=a~l~Fjk~uOwHJy@P)", routeLog().get(0).msg);
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        // The query keeps the order origin, destination, mode, key.
        assertEquals("/maps/api/directions/json?origin=Madrid&destination=Barcelona&mode=driving&key=YOUR_GOOGLE_API_KEY",
                request.getPath());
    }

    @Test
    public void noRouteIsLoggedForAnotherStatus() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"ZERO_RESULTS\",\"routes\":[]}"));

        new CallClient().getRoute("Madrid", "Nowhere", "walking");

        // There is no log to wait for here, so after the request arrives the test waits a fixed
        // 200 ms and drains the main looper before checking that nothing was written.
        server.takeRequest(1, TimeUnit.SECONDS);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("ROUTE").isEmpty());
    }

    @Test
    public void httpErrorAndRefusedConnectionLogRouteErrors() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        new CallClient().getRoute("Madrid", "Barcelona", "driving");
        assertEquals("route error: retrofit2.HttpException: HTTP 500 Server Error", routeLog().get(0).msg);
        // Clearing the log makes routeLog wait for the second error instead of returning the
        // first.
        ShadowLog.clear();

        // With the server down its port refuses connections, so the failure comes from the socket
        // rather than from an HTTP status.
        server.shutdown();
        new CallClient().getRoute("Madrid", "Barcelona", "driving");
        assertTrue(routeLog().get(0).msg.startsWith("route error: java.net.ConnectException"));
    }
}
