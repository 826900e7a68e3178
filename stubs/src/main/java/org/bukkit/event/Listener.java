// Stand-in for the Bukkit API: only what StatsPlugin calls.
package org.bukkit.event;

public interface Listener {
}
