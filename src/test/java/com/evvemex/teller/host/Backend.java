package com.evvemex.teller.host;

import backend.BackendServer;

import java.io.File;
import java.io.IOException;

/**
 * The backend stand-in for a run or the tests, started once per JVM on a free loopback port,
 * unless "api.base.url" already names one. Points the app's API and S3 settings at it.
 */
public class Backend {
    public static BackendServer server;

    static synchronized void ensureStarted() {
        if (System.getProperty("api.base.url") != null) {
            return;
        }
        try {
            server = BackendServer.start(0, new File(System.getProperty("backend.settings", "stubs/server/config.json")));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String url = "http://127.0.0.1:" + server.port();
        System.setProperty("api.base.url", url);
        System.setProperty("s3.endpoint", url);
    }
}
