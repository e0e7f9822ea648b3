package com.aspose.ocr.internal.http;

/**
 * Stands in for the metered licence client, which reports usage to the licence server of the
 * product's maker. That server cannot be reached from this build: metering stays inactive (mode 0,
 * so the usage counter keeps no counts), and a report that is asked for anyway is refused.
 */
class MeteringClient {

    private static final MeteringClient instance = new MeteringClient();

    private MeteringClient() {
    }

    static MeteringClient getInstance() {
        return instance;
    }

    /**
     * 0: no metered licence is active.
     */
    static int getMode() {
        return 0;
    }

    void sendUsage() {
        throw new IllegalStateException("The metered licence server cannot be reached: usage reports are refused.");
    }
}
