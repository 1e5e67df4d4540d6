package cn.velvinor.start;

import cn.velvinor.service.net.ServerSetting;
import cn.velvinor.stubserver.StubServer;

import java.net.URI;

/** Starts the stand-in server once, on the port that the server setting (set by surefire) names. */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized void ensureStarted() {
        if (server != null) {
            return;
        }
        String setting = System.getProperty(ServerSetting.PROPERTY, "http://127.0.0.1:18765");
        System.setProperty(ServerSetting.PROPERTY, setting);
        try {
            StubServer s = new StubServer();
            s.start(URI.create(setting).getPort());
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start on " + setting, e);
        }
    }
}
