package com.alrimex.delivereaseuser;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper, not a test: runs the stand-in backend (stubs/backend, a stand-in for the app's
 * backend that can't be had) in its own JVM, once per test JVM, and stops it when the JVM exits.
 */
public final class StandIn {

    public static final String BACKEND = "standin.Backend";
    public static final File LOG = new File("target/stand-in.log");
    private static Process process;
    private static String running;

    private StandIn() {
    }

    public static void start() {
        start(BACKEND);
    }

    /** Starts the given main class (the backend or a test-side subclass), replacing another one; its state starts empty. */
    public static synchronized void start(String mainClass) {
        if (mainClass.equals(running) && process.isAlive()) return;
        if (process == null) {
            LOG.delete();
            Runtime.getRuntime().addShutdownHook(new Thread(StandIn::stop));
        }
        stop();
        try {
            process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true",
                    "-cp", "target/test-classes", mainClass, "stubs/data.txt", LOG.getPath(), "target/stand-in-key.p12")
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/stand-in.out"))).start();
            running = mainClass;
            for (long end = System.currentTimeMillis() + 30000; !answers(443) || !answers(80); Thread.sleep(100)) {
                if (!process.isAlive() || System.currentTimeMillis() > end) {
                    throw new IllegalStateException("stand-in backend did not start, see target/stand-in.out");
                }
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void stop() {
        if (process != null && process.isAlive()) {
            process.destroy();
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        running = null;
    }

    /** The last code the stand-in "sent" by SMS to a phone (+1XXXXXXXXXX) or by mail to an e-mail address, or null. */
    public static String lastCode(String to) throws IOException {
        Pattern p = Pattern.compile("^(SMS|MAIL) to " + Pattern.quote(to) + ": \\D*(\\d{4})$", Pattern.CASE_INSENSITIVE);
        String code = null;
        for (String line : Files.readAllLines(LOG.toPath())) {
            Matcher m = p.matcher(line);
            if (m.find()) code = m.group(2);
        }
        return code;
    }

    private static boolean answers(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
