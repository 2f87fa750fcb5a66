/*
 * Runs the proxy side as a separate java process from the stubs jar, with the built plugin jar and
 * a config.yml placed in its plugins folder, and checks the MOTD it gives on a ping. The motds
 * table is seeded through MysqlJobsTest.database(). It is first emptied, to check the fallback
 * text. It is then given one row, to check the prefix and the row with its colour codes translated
 * and %player% filled in.
 */
package me.welteno.donormotd;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.ServerConsole;

/**
 * The proxy side, run as a person would: the proxy stand-in started from the stubs jar, with the
 * built plugin jar in plugins/ (the proxy API loads plugins from jars only).
 */
public class ProxyPingIT {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String proxy(String line) throws Exception {
        // Starts java from the running JVM's home, with the jar that holds ServerConsole as the
        // -jar target, inside the temporary folder so that plugins/ resolves there.
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-jar",
                new File(ServerConsole.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath(), "proxy")
                .directory(folder.getRoot()).redirectErrorStream(true).start();
        // The stop line lets the proxy shut down by itself, and closing the stream ends its input.
        try (OutputStream in = process.getOutputStream()) {
            in.write((line + "\nstop\n").getBytes(StandardCharsets.UTF_8));
        }
        // Stderr is merged into stdout, and the output is read to its end before waitFor, so the
        // child process can't block on a full pipe.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return out;
    }

    @Test
    public void pingShowsARowOfMotdsUnderThePrefix() throws Exception {
        // newFolder creates plugins/DonorMOTD, and its parent is the plugins folder that holds
        // both the jar and the data folder.
        Path plugins = folder.newFolder("plugins", "DonorMOTD").toPath().getParent();
        // The copy is only a loadable plugin when DonorMotd was loaded from the packaged jar.
        Files.copy(new File(DonorMotd.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toPath(), plugins.resolve("DonorMOTD.jar"));
        Files.writeString(plugins.resolve("DonorMOTD/config.yml"), "donormotd-motd-prefix: '&6[Donor]'\n" + StandIn.MYSQL);
        try (Connection database = MysqlJobsTest.database()) {
            // The table is created if it is missing and then emptied, so the first ping finds no
            // rows and gets the fallback text.
            database.createStatement().executeUpdate("CREATE TABLE IF NOT EXISTS motds (motd VARCHAR(255))");
            database.createStatement().executeUpdate("DELETE FROM motds");
            assertTrue(proxy("ping Alex").contains("No MOTDs available"));
            database.createStatement().executeUpdate("INSERT INTO motds (motd) VALUES ('&aHi %player%')");
        }
        // Trace: the row &aHi %player%, pinged by Alex, gives §aHi Alex, after the prefix
        // &6[Donor] (now §6[Donor]) and a space.
        assertTrue(proxy("ping Alex").contains("§6[Donor] §aHi Alex"));
    }
}
