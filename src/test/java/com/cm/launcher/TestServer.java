package com.cm.launcher;

import java.io.File;
import java.net.Socket;

/**
 * Starts the local server replacement (stubs/server/LocalServer.java) on 127.0.0.1:80 for the tests
 * that talk to the app's servers; the JVM maps their hosts there through stubs/hosts. A server
 * already listening is used as it is.
 */
public final class TestServer {
    /**
     * The child started here, if any; a server found already listening is not started or stopped
     * by this class.
     */
    private static Process process;

    /**
     * synchronized so two callers cannot both find the port closed and start two servers.
     */
    public static synchronized void start() throws Exception {
        if (listening()) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "stubs/server/LocalServer.java", "80", "stubs/server/data", "target/server-received")
                .redirectErrorStream(true).redirectOutput(new File("target/server.log")).start();
        // Without this hook the child server would outlive the test JVM.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Polls up to 100 times, 100 ms apart, about ten seconds; start returns even if the port
        // never answers.
        for (int i = 0; i < 100 && !listening(); i++) {
            Thread.sleep(100);
        }
    }

    /**
     * A completed connect means listening; any failure, such as a refused connection, counts as
     * not.
     */
    private static boolean listening() {
        try (Socket s = new Socket("127.0.0.1", 80)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
