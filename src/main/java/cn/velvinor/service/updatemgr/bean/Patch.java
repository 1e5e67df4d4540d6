package cn.velvinor.service.updatemgr.bean;

/**
 * The server's answer to the last update check: cmd "force", "optional" or "none", the build
 * and version it offers, where the package lies, and when the check was made.
 */
public class Patch {
    private final String cmd;
    private final int build;
    private final String version;
    private final String url;
    private final String desc;
    private final long checkTime;

    public Patch(String cmd, int build, String version, String url, String desc, long checkTime) {
        this.cmd = cmd;
        this.build = build;
        this.version = version;
        this.url = url;
        this.desc = desc;
        this.checkTime = checkTime;
    }

    public String getCmd() {
        return cmd;
    }

    public int getBuild() {
        return build;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    public long getCheckTime() {
        return checkTime;
    }
}
