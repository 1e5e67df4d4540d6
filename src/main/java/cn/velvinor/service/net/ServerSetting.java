package cn.velvinor.service.net;

/**
 * The one server setting: the system property {@code belderix.server} (e.g. http://127.0.0.1:8123).
 * When it is set, every request that the app's own HTTP classes send to one of the code's server
 * hosts goes to that address instead, with the same path and query.
 */
public final class ServerSetting {
    public static final String PROPERTY = "belderix.server";

    private ServerSetting() {
    }

    public static String apply(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int end = scheme + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        String host = url.substring(scheme + 3, end);
        int colon = host.indexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        if (!isServerHost(host)) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(end);
    }

    /** True for the hosts of the code's servers (the ones the setting sends elsewhere). */
    public static boolean isServerHost(String host) {
        return host.endsWith(".example") || host.endsWith("obletec.com") || host.endsWith("velvinor.cn")
                || host.endsWith("kuaipan.cn");
    }
}
