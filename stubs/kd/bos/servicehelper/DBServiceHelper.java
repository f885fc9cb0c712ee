// Stand-in for the host platform: ids rise from the start time, so a later run gives new ones.
package kd.bos.servicehelper;

import java.util.concurrent.atomic.AtomicLong;

public final class DBServiceHelper {

    private static final AtomicLong LAST_ID = new AtomicLong(System.currentTimeMillis() << 12);

    private DBServiceHelper() {
    }

    public static long genGlobalLongId() {
        return LAST_ID.incrementAndGet();
    }
}
