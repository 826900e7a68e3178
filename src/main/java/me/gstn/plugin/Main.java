/*
 * Keeps per-player kill, death and point counts in a YAML file and shows them through a command.
 * When the plugin is enabled it makes sure the file and its "Stats" root exist, then registers
 * itself for join and death events. Joining seeds a new player's record, a player kill updates
 * both players, and each change is saved to disk at once. The event handlers and the command all
 * share one in-memory configuration loaded when the instance is built.
 */
package me.gstn.plugin;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    /**
     * Runs after the fields below are set, so the file and configuration objects already exist
     * when these steps check and create them on disk.
     */
    public void onEnable() {
        if(!fileloc.mkdirs()) {
            try {
                fileloc.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if(!stats.exists()) {
            try {
                stats.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Seeds an empty "Stats" list only when nothing is stored at that key, so a file that
        // already holds data is left as it is.
        if(statscfg.getString("Stats") == null) {
            statscfg.set("Stats", new ArrayList<String>());
            try {
                statscfg.save(stats);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Without this registration, onJoin and onKill are never called and no stats are recorded.
        getServer().getPluginManager().registerEvents(this,this);
    }

    private File fileloc = new File("plugins/StatsPlugin");
    private File stats = new File("plugins/StatsPlugin", "Stats.yml");
    /**
     * Loaded once, when the plugin instance is built, and kept in memory; every later read comes
     * from this object and every change is written back with save(stats).
     */
    private FileConfiguration statscfg = YamlConfiguration.loadConfiguration(stats);

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        // A player who already has any entry under their name is skipped, so rejoining never
        // resets their counts.
        if(statscfg.getString("Stats."+p.getName()) == null) {
            statscfg.set("Stats."+p.getName()+".Kills", 0);
            statscfg.set("Stats."+p.getName()+".Deaths", 0);
            // Newcomers start with 100 points, while kills and deaths start at zero.
            statscfg.set("Stats."+p.getName()+".Points", 100);
            try {
                statscfg.save(stats);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    @EventHandler
    public void onKill(PlayerDeathEvent e) {
        Player p = e.getEntity();
        Player k = p.getKiller();
        // Deaths without a player killer are not recorded
        if(k == null) {
            return;
        }

        // getInt yields 0 for a missing path, so a killer with no record starts counting from 0
        // here.
        statscfg.set("Stats."+k.getName()+".Kills", getKills(k.getName())+1);
        statscfg.set("Stats."+p.getName()+".Deaths", getDeaths(p.getName())+1);

        // The killer always gains 5 points, but the victim loses 5 only while they hold at least
        // 5. For example, a victim with 3 points keeps 3, so this handler never pushes points
        // below zero.
        statscfg.set("Stats."+k.getName()+".Points", getPoints(k.getName())+5);
        if(getPoints(p.getName()) >= 5) {
            statscfg.set("Stats."+p.getName()+".Points", getPoints(p.getName())-5);
        }
        // A single save after all four updates writes both players' changes to disk together.
        try {
            statscfg.save(stats);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * These getters read from memory rather than the file, and return 0 for a name with no record.
     */
    public Integer getKills(String s) {
        return statscfg.getInt("Stats."+s+".Kills");
    }

    public Integer getDeaths(String s) {
        return statscfg.getInt("Stats."+s+".Deaths");
    }

    public Integer getPoints(String s) {
        return statscfg.getInt("Stats."+s+".Points");
    }

    /**
     * Turns '&' codes such as "&6" into Minecraft chat colors, so every message below can be
     * written with '&' codes.
     */
    public String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    @Override
    public boolean onCommand(CommandSender p, Command cmd, String label, String[] args) {
        // Both command names share the same handling: no argument shows the sender's own stats,
        // one argument names a player, and any other count prints the usage line.
        if(cmd.getName().equalsIgnoreCase("stats") || cmd.getName().equalsIgnoreCase("records")) {
            // Keeps at most two decimals. For example, 7 kills and 3 deaths give 2.333…, shown as
            // "2.33", while 10 and 4 give "2.5".
            DecimalFormat df = new DecimalFormat("##.##");
            if(args.length == 0) {
                // The cast makes this a floating-point division, so zero deaths gives infinity or
                // NaN instead of throwing. The branches below handle zero kills and zero deaths on
                // their own, so this string is only shown when both are nonzero.
                String kd = df.format((double) getKills(p.getName()) / getDeaths(p.getName()));

                if(getKills(p.getName())==0) {
                    p.sendMessage(color("&8&m-------------------------"));
                    p.sendMessage(color("&6Name: &b"+p.getName()));
                    p.sendMessage(color("&6Kills: &b0"));
                    p.sendMessage(color("&6Deaths: &b"+getDeaths(p.getName())));
                    p.sendMessage(color("&6Points: &b"+getPoints(p.getName())));
                    p.sendMessage(color("&6KD: &b0"));
                    p.sendMessage(color("&8&m-------------------------"));
                } else if(getDeaths(p.getName())==0) {
                    p.sendMessage(color("&8&m-------------------------"));
                    p.sendMessage(color("&6Name: &b"+p.getName()));
                    p.sendMessage(color("&6Kills: &b"+getKills(p.getName())));
                    p.sendMessage(color("&6Deaths: &b"+getDeaths(p.getName())));
                    p.sendMessage(color("&6Points: &b"+getPoints(p.getName())));
                    p.sendMessage(color("&6KD: &b"+getKills(p.getName())));
                    p.sendMessage(color("&8&m-------------------------"));
                } else if(getDeaths(p.getName()) != 0 && getKills(p.getName()) != 0) {
                    p.sendMessage(color("&8&m-------------------------"));
                    p.sendMessage(color("&6Name: &b"+p.getName()));
                    p.sendMessage(color("&6Kills: &b"+getKills(p.getName())));
                    p.sendMessage(color("&6Deaths: &b"+getDeaths(p.getName())));
                    p.sendMessage(color("&6Points: &b"+getPoints(p.getName())));
                    p.sendMessage(color("&6KD: &b"+kd));
                    p.sendMessage(color("&8&m-------------------------"));
                } else {
                    p.sendMessage(color("&8&m-------------------------"));
                    p.sendMessage(color("&6Name: &b"+p.getName()));
                    p.sendMessage(color("&6Kills: &b0"));
                    p.sendMessage(color("&6Deaths: &b0"));
                    p.sendMessage(color("&6Points: &b"+getPoints(p.getName())));
                    p.sendMessage(color("&6KD: &b0"));
                    p.sendMessage(color("&8&m-------------------------"));
                }
            } else if(args.length == 1) {
                // Only players who are online with this exact name are found.
                Player target = Bukkit.getPlayerExact(args[0]);
                // The lookup also needs a stored record under the name exactly as typed, since the
                // config key is built from args[0] and not from the found player's name.
                if(target == null || statscfg.getString("Stats."+args[0]) == null) {
                    p.sendMessage(color("&cCouldn't get Player stats."));
                    return true;
                }
                // The same formatting and the same zero cases as the no-argument branch apply
                // here, using the target's counts.
                String kd = df.format((double) getKills(target.getName()) / getDeaths(target.getName()));
                if(getKills(target.getName())==0) {
                    target.sendMessage(color("&8&m-------------------------"));
                    target.sendMessage(color("&6Name: &b"+target.getName()));
                    target.sendMessage(color("&6Kills: &b0"));
                    target.sendMessage(color("&6Deaths: &b"+getDeaths(target.getName())));
                    target.sendMessage(color("&6Points: &b"+getPoints(target.getName())));
                    target.sendMessage(color("&6KD: &b0"));
                    target.sendMessage(color("&8&m-------------------------"));
                } else if(getDeaths(target.getName())==0) {
                    target.sendMessage(color("&8&m-------------------------"));
                    target.sendMessage(color("&6Name: &b"+target.getName()));
                    target.sendMessage(color("&6Kills: &b"+getKills(target.getName())));
                    target.sendMessage(color("&6Deaths: &b"+getDeaths(target.getName())));
                    target.sendMessage(color("&6Points: &b"+getPoints(target.getName())));
                    target.sendMessage(color("&6KD: &b"+getKills(target.getName())));
                    target.sendMessage(color("&8&m-------------------------"));
                } else if(getDeaths(target.getName()) != 0 && getKills(target.getName()) != 0) {
                    target.sendMessage(color("&8&m-------------------------"));
                    target.sendMessage(color("&6Name: &b"+target.getName()));
                    target.sendMessage(color("&6Kills: &b"+getKills(target.getName())));
                    target.sendMessage(color("&6Deaths: &b"+getDeaths(target.getName())));
                    target.sendMessage(color("&6Points: &b"+getPoints(target.getName())));
                    target.sendMessage(color("&6KD: &b"+kd));
                    target.sendMessage(color("&8&m-------------------------"));
                } else {
                    target.sendMessage(color("&8&m-------------------------"));
                    target.sendMessage(color("&6Name: &b"+target.getName()));
                    target.sendMessage(color("&6Kills: &b0"));
                    target.sendMessage(color("&6Deaths: &b0"));
                    target.sendMessage(color("&6Points: &b"+getPoints(target.getName())));
                    target.sendMessage(color("&6KD: &b0"));
                    target.sendMessage(color("&8&m-------------------------"));
                }
            } else {
                p.sendMessage(color("&cUsage: &e/stats, /records, /stats <player>, /records <player>."));
            }
        }
        // Returning true for every path means Bukkit never prints the command's own usage text, so
        // the message above is the only usage hint.
        return true;
    }
}
