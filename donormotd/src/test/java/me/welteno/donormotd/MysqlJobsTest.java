/*
 * Checks the plugin's MySQL storage mode from end to end. Each run drops the players and motds
 * tables, starts StandIn.server with MySQL turned on in config.yml, and sends a command script
 * through it. It then reads both tables straight from the database to see what was stored.
 * ProxyPingIT also uses database() to seed its motds rows.
 */
package me.welteno.donormotd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** MySQL storage mode on the server stand-in, against the MariaDB database that .ci/run creates. */
public class MysqlJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Opens a new connection on each call, with the same host, database and credentials that
     * StandIn.MYSQL writes into config.yml, so the test and the plugin see one database; callers
     * close it.
     */
    static Connection database() throws SQLException {
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/donormotd", "donormotd", "donormotd");
    }

    /**
     * Runs a query and collects the first column of every row as text, in the order the database
     * returns them; an empty result gives an empty list.
     */
    static List<String> rows(String query) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (Connection database = database(); ResultSet result = database.createStatement().executeQuery(query)) {
            while (result.next()) {
                rows.add(result.getString(1));
            }
        }
        return rows;
    }

    @Test
    public void grantAndSubmitUseTheTables() throws Exception {
        try (Connection database = database()) {
            // Drops both tables first, so the checks below see only rows that this run writes.
            database.createStatement().executeUpdate("DROP TABLE IF EXISTS players, motds");
        }
        new File(folder.getRoot(), "DonorMOTD").mkdirs();
        Files.writeString(new File(folder.getRoot(), "DonorMOTD/config.yml").toPath(), StandIn.MYSQL);
        // Steve and Alex join, the help line is shown, Steve (online) and Bob (offline) are
        // granted, then Steve submits, Alex is refused, and a ping follows.
        String out = StandIn.server(folder.getRoot(), "join Steve", "join Alex", "donormotd", "donormotd addplayer Steve",
                "donormotd addplayer Bob", "as Steve donormotd addmotd Hi %player%", "as Alex donormotd addmotd Hey", "ping");
        // The config.yml written above, with only the mysql block, is enough to switch the plugin
        // into MySQL mode.
        assertTrue(out.contains("MySQL storage: §btrue"));
        assertTrue(out.contains("[Steve] §aThank you Steve, your MOTD was added:"));
        assertTrue(out.contains("[Alex] §cSorry Alex, you may not add a MOTD."));
        // The MOTD line ends right after the server name, so this ping shows no row from motds.
        assertTrue(out.contains("MOTD: A Minecraft Server\n"));
        // Steve's grant is gone once his MOTD was accepted, so Bob, who never submitted, is the
        // only row left.
        assertEquals(List.of("Bob"), rows("SELECT playername FROM players"));
        // The MOTD is stored raw, with %player% still unfilled.
        assertEquals(List.of("Hi %player%"), rows("SELECT motd FROM motds"));
    }
}
