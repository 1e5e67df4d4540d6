package cn.velvinor.start;

import cn.velvinor.service.net.ServerSetting;
import cn.velvinor.stubserver.StubServer;

import java.net.URI;

/**
 * Starts the stand-in server once per JVM, on the port that the server setting (set by surefire)
 * names. Robolectric loads this class once per sandbox, so the running server is kept in the
 * system properties, which all sandboxes share.
 */
public final class TestServer {
    private static final String RUNNING = "belderix.server.running";

    private TestServer() {
    }

    public static void ensureStarted() {
        synchronized (System.class) {
            if (System.getProperties().get(RUNNING) != null) {
                return;
            }
            String setting = System.getProperty(ServerSetting.PROPERTY, "http://127.0.0.1:18765");
            System.setProperty(ServerSetting.PROPERTY, setting);
            try {
                StubServer server = new StubServer();
                server.start(URI.create(setting).getPort());
                System.getProperties().put(RUNNING, server);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start on " + setting, e);
            }
        }
    }
}
