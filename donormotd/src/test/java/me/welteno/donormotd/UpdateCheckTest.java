/*
 * Checks the version check that the plugin runs on start. It points donormotd-update-url at a
 * small HttpServer on localhost and starts the server with only a stop line. The site sends the
 * newest version only for the query resource=84818 and sends an empty body for any other query, so
 * a wrong resource id would fail the same-version check. Three outcomes are covered: same version,
 * other version, and a site that can't be reached.
 */
package me.welteno.donormotd;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

/** The update check at start, against a small plugin site on this machine. */
public class UpdateCheckTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String start(String siteAddress) throws Exception {
        new File(folder.getRoot(), "DonorMOTD").mkdirs();
        // Only the update address is written here; UpdateChecker appends the resource id to it.
        Files.writeString(new File(folder.getRoot(), "DonorMOTD/config.yml").toPath(), "donormotd-update-url: '" + siteAddress + "'\n");
        return StandIn.server(folder.getRoot(), "stop");
    }

    private String startWithSite(String newestVersion) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the address.
        HttpServer site = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        site.createContext("/version", exchange -> {
            // The query must be exactly resource=84818, which is the address below with the id
            // appended.
            byte[] body = ("resource=84818".equals(exchange.getRequestURI().getQuery()) ? newestVersion : "").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        site.start();
        try {
            return start("http://localhost:" + site.getAddress().getPort() + "/version?resource=");
        } finally {
            site.stop(0);
        }
    }

    @Test
    public void sameVersionIsLoggedUpToDate() throws Exception {
        // The site answers with the version from plugin.yml on the classpath, so the plugin finds
        // its own version there.
        String out = startWithSite(new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml")).getVersion());
        assertTrue(out.contains("[INFO] [DonorMOTD] DonorMOTD is up to date."));
        assertFalse(out.contains("older version"));
    }

    @Test
    public void otherVersionPrintsTheDownloadNotice() throws Exception {
        // 99.0 differs from the built version, so the download notice is printed instead of the
        // up-to-date line.
        String out = startWithSite("99.0");
        assertTrue(out.contains("§cYou are using an older version of §bDonor§3§lMOTD\n§cDownload the newest version here:\n"
                + "§d§n§ohttps://plugin-downloads.example/latest"));
        assertFalse(out.contains("up to date"));
    }

    @Test
    public void unreachableSiteLogsOneLine() throws Exception {
        // Nothing listens on port 1 of localhost, so the connection fails; UpdateChecker logs one
        // info line and never calls the callback.
        String out = start("http://localhost:1/version?resource=");
        assertTrue(out.contains("[INFO] [DonorMOTD] Cannot look for updates"));
        assertFalse(out.contains("up to date") || out.contains("older version"));
    }
}
