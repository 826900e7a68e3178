// Stand-in for the Minecraft server, which is not rebuilt: a console that loads the plug-in jars in
// plugins/ as a server does, then plays the joins, deaths and commands typed on it.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, ConsolePlayer> players = new HashMap<>();
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    private final PrintStream out;

    public ConsoleServer(PrintStream out) {
        this.out = out;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new PrintStream(System.out, true, "UTF-8"));
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.handle(line.trim().split("\\s+"));
        }
    }

    /** Loads a plug-in as a server does: its plugin.yml names the main class and the commands it takes. */
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        for (Object command : ((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet()) {
            // A later plug-in overwrites an earlier one's label here; in Bukkit the first
            // registration keeps it.
            commands.put((String) command, plugin);
        }
        plugin.onEnable();
        out.println("Enabled " + description.get("name"));
    }

    /** Plays one console line: join NAME, kill KILLER VICTIM, die NAME, or NAME /COMMAND ARGS... */
    public void handle(String... words) {
        try {
            if (words.length == 2 && words[0].equals("join")) {
                players.put(words[1], new ConsolePlayer(words[1]));
                pluginManager.callEvent(new PlayerJoinEvent(players.get(words[1])));
            } else if (words.length == 3 && words[0].equals("kill") || words.length == 2 && words[0].equals("die")) {
                ConsolePlayer victim = online(words[words.length - 1]);
                victim.killer = words.length == 3 ? online(words[1]) : null;
                pluginManager.callEvent(new PlayerDeathEvent(victim));
            } else if (words.length > 1 && words[1].startsWith("/")) {
                String label = words[1].substring(1);
                // Case-sensitive lookup, unlike Bukkit, which lowercases command labels.
                JavaPlugin plugin = commands.get(label);
                ConsoleSender sender = words[0].equals("CONSOLE") ? new ConsoleSender("CONSOLE") : online(words[0]);
                if (plugin == null) {
                    sender.sendMessage("Unknown command.");
                } else {
                    // The boolean from onCommand is dropped; Bukkit sends the plugin.yml usage
                    // text to the sender when it is false.
                    plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 2, words.length));
                }
            } else {
                out.println("Unknown console line");
            }
        } catch (Exception e) {
            e.printStackTrace(out);
        }
    }

    private ConsolePlayer online(String name) {
        return Objects.requireNonNull(players.get(name), name + " is not online");
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Player getPlayerExact(String name) {
        // Case-sensitive, whereas Bukkit's getPlayerExact ignores case.
        return players.get(name);
    }

    private class ConsoleSender implements CommandSender {
        private final String name;

        ConsoleSender(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }
    }

    private class ConsolePlayer extends ConsoleSender implements Player {
        private Player killer;

        ConsolePlayer(String name) {
            super(name);
        }

        public Player getKiller() {
            return killer;
        }
    }
}
