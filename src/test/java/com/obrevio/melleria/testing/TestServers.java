/*
 * Starts the local servers at most once per JVM. A synchronized static flag and a port probe
 * decide whether the shell scripts run. Both scripts append their output to one log file.
 */
package com.obrevio.melleria.testing;

import com.obrevio.melleria.helper.LocalServers;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Starts the local stand-ins of the cloud hosts (stubs/start-servers.sh) once per test run, unless
 * they all already answer, points the app at them and stops them when the JVM exits.
 */
public final class TestServers {
    private static boolean started;

    private TestServers() {
    }

    public static synchronized void start() throws Exception {
        System.setProperty(LocalServers.PROPERTY, "true");
        // Once the flag is set, the probes are skipped; when servers were already up, the flag
        // stays false, so each later call probes the six ports again.
        if (started || answers(LocalServers.DYNAMODB) && answers(LocalServers.S3) && answers(LocalServers.SNS)
                && answers(LocalServers.LOGIN) && answers(LocalServers.SERVLET) && answers(LocalServers.MANDRILL)) {
            return;
        }
        // The stop script runs before the start script, so servers left answering on only some
        // ports are cleared first; its exit code is ignored.
        run("stubs/stop-servers.sh");
        if (run("stubs/start-servers.sh") != 0) {
            throw new IllegalStateException("stubs/start-servers.sh failed");
        }
        started = true;
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                run("stubs/stop-servers.sh");
            } catch (Exception ignored) {
            }
        }));
    }

    /**
     * Runs the script through bash by absolute path, merges stderr into stdout, appends both to
     * target/local-servers.log, and blocks until the script exits, returning its exit code.
     */
    private static int run(String script) throws Exception {
        return new ProcessBuilder("bash", new File(script).getAbsolutePath()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/local-servers.log"))).start().waitFor();
    }

    private static boolean answers(int port) {
        try (Socket socket = new Socket()) {
            // A 200 ms connect timeout keeps a silent port from stalling the probe; any exception
            // counts as not answering.
            socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
