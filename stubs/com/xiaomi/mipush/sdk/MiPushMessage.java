// Stand-in for the Xiaomi push SDK's message: content, pass-through flag (1 pass-through, 0 notification) and extra key/values of one delivered message.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String content;
    private final int passThrough;
    private final HashMap<String, String> extra;

    public MiPushMessage(String content, int passThrough, Map<String, String> extra) {
        this.content = content;
        this.passThrough = passThrough;
        this.extra = extra == null ? new HashMap<String, String>() : new HashMap<String, String>(extra);
    }

    public String getContent() {
        return content;
    }

    public int getPassThrough() {
        return passThrough;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + ", passThrough=" + passThrough + ", extra=" + extra + "}";
    }
}
