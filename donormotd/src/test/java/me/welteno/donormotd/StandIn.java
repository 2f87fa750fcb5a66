package me.welteno.donormotd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.ServerConsole;

/** Runs the server stand-in with the plugin from target/classes and gives back what its console printed. */
final class StandIn {
    /** The MySQL settings for the database that .ci/run creates. */
    static final String MYSQL = "mysql:\n  use-mysql: true\n  host: localhost\n  port: 3306\n"
            + "  database: donormotd\n  username: donormotd\n  password: donormotd\n";

    private StandIn() {
    }

    /**
     * System.out is swapped for a buffer during the run and restored even if the run throws. Tests
     * running at the same time would share the swapped stream.
     */
    static String server(File pluginsFolder, String... lines) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            // The plugin is loaded from the classes folder that holds DonorMotd, and each line
            // becomes one line of console input.
            ServerConsole.run(pluginsFolder, List.of(DonorMotd.class.getProtectionDomain().getCodeSource().getLocation()),
                    new StringReader(String.join("\n", lines)));
        } finally {
            System.setOut(console);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
