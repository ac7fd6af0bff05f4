/*
 * Keeps the backend server to a single start per JVM with a system-property guard, and lets tests
 * block by polling until asynchronous work shows up.
 */
package com.prilelix;

import com.prilelix.myeditlibrary.utilutil.HttpConstantUtils;

import org.robolectric.shadows.ShadowLooper;

import java.net.URI;

import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in (stubs/server/ApiServer.java) once per test JVM on the port that
 * HttpConstantUtils.baseUrl names. It is loaded by the system class loader, outside Robolectric's
 * sandboxes, so every test class talks to the same server.
 */
public final class TestServer {
    /**
     * The port is parsed from the app's base URL; URI.getPort gives -1 when the URL names no port.
     */
    public static final int PORT = URI.create(HttpConstantUtils.baseUrl).getPort();

    private TestServer() {
    }

    public static synchronized void start() {
        // A system property rather than a static field marks the start, because system properties
        // are shared across the whole JVM, while Robolectric loads test classes separately in each
        // sandbox.
        if (System.getProperty("apiserver.started") != null) {
            return;
        }
        try {
            // Looking the class up through the system class loader reaches ApiServer outside the
            // sandbox; its static start takes the port as an int.
            ClassLoader.getSystemClassLoader().loadClass("ApiServer")
                    .getMethod("start", int.class).invoke(null, PORT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the backend stand-in did not start", e);
        }
        System.setProperty("apiserver.started", "true");
    }

    /** Idles the main looper until the condition holds, for at most thirty seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs whatever the final state change posted to the main looper.
        ShadowLooper.idleMainLooper();
    }
}
