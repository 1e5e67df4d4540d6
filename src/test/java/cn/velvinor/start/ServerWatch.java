package cn.velvinor.start;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test helper: records the parameters of the requests the running stand-in server answers on a path
 * (for requests whose answer the app does not wait for, such as statistics). The server may have been
 * started in another Robolectric sandbox, so it is reached by reflection only.
 */
public final class ServerWatch {
    private ServerWatch() {
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> watch(final String path) throws Exception {
        TestServer.ensureStarted();
        Object server = System.getProperties().get("belderix.server.running");
        Field field = server.getClass().getDeclaredField("routes");
        field.setAccessible(true);
        Map<String, Object> routes = (Map<String, Object>) field.get(server);
        final Object real = routes.get(path);
        final List<Map<String, String>> seen = new CopyOnWriteArrayList<Map<String, String>>();
        Class<?> route = server.getClass().getClassLoader().loadClass("cn.velvinor.stubserver.StubServer$Route");
        routes.put(path, Proxy.newProxyInstance(route.getClassLoader(), new Class<?>[]{route}, (proxy, method, args) -> {
            if (method.getName().equals("handle")) {
                seen.add(new HashMap<String, String>((Map<String, String>) args[0].getClass().getField("params").get(args[0])));
            }
            try {
                return method.invoke(real, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }));
        return seen;
    }
}
