/*
 * Runs the plug-in end to end: each test builds a ConsoleServer that loads the plugin.yml on the
 * test class path, feeds it join, kill, die and command lines, and checks the captured output or
 * the Stats.yml file. The file is deleted before each test, so stored players come only from write
 * or from an earlier run call in the same test, which then acts as a server restart.
 */
package me.gstn.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Test;

import standin.ConsoleServer;

/** Each job through the stand-in server, which loads Main from its plugin.yml. */
public class MainTest {
    private final File stats = new File("plugins/StatsPlugin/Stats.yml");

    @Before
    public void removeStats() {
        stats.delete();
    }

    private String run(String... lines) throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // UTF-8 here and in toString keeps the section sign intact for the replace below.
        ConsoleServer server = new ConsoleServer(new PrintStream(output, true, "UTF-8"));
        server.load(getClass().getClassLoader());
        for (String line : lines) {
            server.handle(line.split(" "));
        }
        return output.toString("UTF-8").replace('\u00a7', '&');
    }

    private String stats(String name) {
        FileConfiguration config = YamlConfiguration.loadConfiguration(stats);
        String path = "Stats." + name + ".";
        // Missing keys read as 0, so a player absent from the file gives "0 0 0".
        return config.getInt(path + "Kills") + " " + config.getInt(path + "Deaths") + " " + config.getInt(path + "Points");
    }

    private void write(String players) throws Exception {
        stats.getParentFile().mkdirs();
        Files.write(stats.toPath(), ("Stats:\n" + players).getBytes());
    }

    @Test
    public void enableCreatesStatsFile() throws Exception {
        run();
        assertTrue(YamlConfiguration.loadConfiguration(stats).getString("Stats") != null);
    }

    @Test
    public void joinStartsNewPlayersAndKeepsReturningOnes() throws Exception {
        run("join Alice", "join Bob", "kill Bob Alice");
        run("join Alice", "join Cy");
        // Alice keeps the death and the 5 points lost to Bob in the first run instead of starting
        // over at 100.
        assertEquals("0 1 95", stats("Alice"));
        assertEquals("0 0 100", stats("Cy"));
    }

    @Test
    public void killMovesPointsUnlessVictimHasUnderFive() throws Exception {
        // Bob starts at 4 points, under the five in the test name.
        write("  Bob: {Kills: 0, Deaths: 0, Points: 4}\n");
        run("join Alice", "join Bob", "kill Alice Bob", "die Alice", "kill Bob Alice");
        assertEquals("1 1 100", stats("Alice"));
        assertEquals("1 1 9", stats("Bob"));
    }

    @Test
    public void statsAndRecordsShowCardWithEachKdRule() throws Exception {
        write("  Al: {Kills: 2, Deaths: 3, Points: 80}\n  Bo: {Kills: 4, Deaths: 0}\n  Cy: {Kills: 0, Deaths: 2}\n");
        String output = run("join Al", "join Bo", "join Cy", "Al /stats", "Bo /records", "Cy /stats");
        String line = "&8&m-------------------------\n";
        assertTrue(output.contains("[Al] " + line + "[Al] &6Name: &bAl\n[Al] &6Kills: &b2\n[Al] &6Deaths: &b3\n"
                + "[Al] &6Points: &b80\n[Al] &6KD: &b0.67\n[Al] " + line));
        // Al's 2 kills over 3 deaths show as 0.67, Bo's zero deaths leave KD at his 4 kills, and
        // Cy's 0 kills give 0.
        assertTrue(output.contains("[Bo] &6KD: &b4\n") && output.contains("[Cy] &6KD: &b0\n"));
    }

    @Test
    public void statsOfPlayerGoesToThatPlayer() throws Exception {
        run("join Cy");
        // Cy is stored by the first run but not joined in this one, so Al asks about an offline
        // player.
        String output = run("join Al", "join Bo", "CONSOLE /stats Bo", "Al /stats Cy", "Al /records a b");
        assertTrue(output.contains("[Bo] &6Name: &bBo\n") && !output.contains("[Al] &6Name"));
        assertTrue(output.contains("[Al] &cCouldn't get Player stats.\n[Al] &cUsage: "));
    }
}
