/*
 * Drives the plugin's commands, join handling, ping and tab completion through StandIn.server with
 * YAML storage. It then checks the printed console and the players.yml, motds.yml and config.yml
 * that the plugin leaves in DonorMOTD. Each test starts from an empty temporary folder, so no
 * files carry over between tests. A test that needs an edited file runs the server once to write
 * the defaults, edits the file, and runs the server again. Player lines show up as [NAME] text.
 */
package me.welteno.donormotd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The jobs of the plugin in YAML mode, through the server stand-in. */
public class ServerJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Gives paths inside the plugin's data folder under the temporary root; data("") is the folder
     * itself.
     */
    private File data(String name) {
        return new File(folder.getRoot(), "DonorMOTD/" + name);
    }

    /**
     * Reads a file back from disk after the run has ended, so the test sees what the plugin saved.
     */
    private YamlConfiguration yaml(String name) throws Exception {
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.load(data(name));
        return yaml;
    }

    @Test
    public void startWritesTheFilesAndStopDisables() throws Exception {
        // A run with a single stop line is enough to enable and then disable the plugin.
        String out = StandIn.server(folder.getRoot(), "stop");
        assertTrue(data("config.yml").isFile() && data("players.yml").isFile() && data("motds.yml").isFile());
        // With true, defaults are ignored, so the prefix key must really be in the written file.
        assertTrue(yaml("config.yml").contains("donormotd-motd-prefix", true));
        assertTrue(out.indexOf("Enabled") < out.indexOf("Disabled"));
    }

    @Test
    public void helpShowsVersionAndStorageMode() throws Exception {
        // The expected version is read from plugin.yml on the classpath, so this check keeps
        // working when the version changes.
        String version = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml")).getVersion();
        String out = StandIn.server(folder.getRoot(), "donormotd");
        // The space after the version makes the match cover the whole version, not only its first
        // characters.
        assertTrue(out.contains("§7v" + version + " "));
        assertTrue(out.contains("MySQL storage: §bfalse"));
    }

    @Test
    public void unknownSubcommandIsAnswered() throws Exception {
        assertTrue(StandIn.server(folder.getRoot(), "donormotd foo").contains("§cThat command does not exist."));
    }

    @Test
    public void grantAddsPlayerOnceAndRemindsHim() throws Exception {
        // Steve is granted twice, addplayer is then given no name and then two names, and finally
        // Steve, who holds no permission, tries to grant Alex.
        String out = StandIn.server(folder.getRoot(), "join Steve", "donormotd addplayer Steve", "donormotd addplayer Steve",
                "donormotd addplayer", "donormotd addplayer A B", "as Steve donormotd addplayer Alex");
        assertEquals("added", yaml("players.yml").get("Users.Steve"));
        assertFalse(yaml("players.yml").contains("Users.A", true) || yaml("players.yml").contains("Users.Alex", true));
        // Splitting with limit -1 keeps trailing pieces, so the number of pieces minus one counts
        // the matches exactly; here the success message appears once.
        assertEquals(1, out.split("§aSteve was added", -1).length - 1);
        assertTrue(out.contains("[Steve] §aThank you for donating! You may add one line to the server MOTD. "
                + "(click: SUGGEST_COMMAND /donormotd addmotd )"));
        assertTrue(out.contains("§cSteve was already added."));
        // The call with no name and the call with two names each get this answer.
        assertEquals(2, out.split("§cPlease enter one player name.", -1).length - 1);
        assertTrue(out.contains("[Steve] §cSorry Steve, you do not have permission to do that."));
    }

    @Test
    public void submitStoresOneMotdAndChecksIt() throws Exception {
        // Steve tries before he is granted, is granted, then submits a banned word, nothing, 71
        // characters, a valid MOTD, and a second MOTD after his grant is used up.
        String out = StandIn.server(folder.getRoot(), "join Steve", "as Steve donormotd addmotd Hi", "donormotd addplayer Steve",
                "as Steve donormotd addmotd Say BADWORD", "as Steve donormotd addmotd", "as Steve donormotd addmotd " + "x".repeat(71),
                "as Steve donormotd addmotd Hello &aworld", "as Steve donormotd addmotd again");
        List<String> motds = yaml("motds.yml").getStringList("motds");
        // The default entry stays first and only the valid submission is added; the rejected
        // submissions leave nothing behind.
        assertEquals(List.of("&bWelcome to the server!", "Hello &aworld"), motds);
        // The grant is removed once a MOTD is accepted, so the final submission is refused.
        assertFalse(yaml("players.yml").contains("Users.Steve", true));
        // The two refusals are the one before the grant and the one after it was used.
        assertEquals(2, out.split("\\[Steve\\] §cSorry Steve, you may not add a MOTD.", -1).length - 1);
        assertTrue(out.contains("[Steve] §cYour MOTD may not contain the word badword."));
        assertTrue(out.contains("[Steve] §cPlease enter a MOTD."));
        // 71 characters is one over the limit of 70.
        assertTrue(out.contains("[Steve] §cYour MOTD may be 70 characters long at most."));
        // The & codes are translated when the MOTD is echoed back, while motds.yml keeps the &
        // form.
        assertTrue(out.contains("[Steve] §aThank you Steve, your MOTD was added:\n[Steve] Hello §aworld"));
    }

    @Test
    public void reloadRereadsConfigForTheConsoleOnly() throws Exception {
        // The first run writes the default config.yml, which is then edited so the later run
        // answers unknown commands with the new text.
        StandIn.server(folder.getRoot(), "stop");
        Files.writeString(data("config.yml").toPath(), Files.readString(data("config.yml").toPath())
                .replace("That command does not exist.", "No such command."));
        // Steve is refused the reload, while the console, which holds every permission, may run
        // it.
        String out = StandIn.server(folder.getRoot(), "join Steve", "as Steve donormotd reload", "donormotd reload", "donormotd foo");
        assertTrue(out.contains("[Steve] §cSorry Steve, you do not have permission to do that."));
        assertTrue(out.contains("§aThe config files were reloaded."));
        assertTrue(out.contains("§cNo such command."));
    }

    @Test
    public void pingShowsPrefixAndAFilledInMotd() throws Exception {
        data("").mkdirs();
        // Expected output: %onlineplayers% becomes 1 after Steve joins, %maxplayers% becomes 20,
        // and %version% becomes the server's version string.
        Files.writeString(data("motds.yml").toPath(), "motds:\n- '&a%onlineplayers% of %maxplayers% on %version%'\n");
        String out = StandIn.server(folder.getRoot(), "join Steve", "ping");
        assertTrue(out.contains("MOTD: §6§lA Minecraft Server§r\n§a1 of 20 on " + Bukkit.getVersion() + "\n"));
        // With an empty list the ping keeps the plain MOTD, and no listener error is logged.
        Files.writeString(data("motds.yml").toPath(), "motds: []\n");
        out = StandIn.server(folder.getRoot(), "ping");
        assertTrue(out.contains("MOTD: A Minecraft Server\n") && !out.contains("Could not pass event"));
    }

    @Test
    public void joinRemindsGrantedPlayersAfterADelay() throws Exception {
        long start = System.nanoTime();
        String out = StandIn.server(folder.getRoot(), "donormotd addplayer Steve", "join Steve", "join Alex");
        // 3_900_000_000 ns is 3.9 s, a lower bound on the run time that the delayed reminder must
        // add.
        assertTrue(System.nanoTime() - start >= 3_900_000_000L);
        // The reminder is a clickable line that suggests the addmotd command, followed by the
        // pling sound.
        assertTrue(out.contains("[Steve] §aClick here or type §b/donormotd addmotd <text> "
                + "(click: SUGGEST_COMMAND /donormotd addmotd )\n[Steve] sound BLOCK_NOTE_BLOCK_PLING"));
        // Alex holds no grant, so nothing at all is sent to him.
        assertFalse(out.contains("[Alex]"));
    }

    @Test
    public void tabCompletesOnlinePlayers() throws Exception {
        // The trailing space makes the last argument empty, so every online player is offered, in
        // join order.
        String out = StandIn.server(folder.getRoot(), "join Steve", "join Alex", "tab donormotd addplayer ");
        assertTrue(out.contains("Completions: Steve, Alex"));
    }
}
