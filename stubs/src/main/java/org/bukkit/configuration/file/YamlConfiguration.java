// Stand-in for the Bukkit API. SnakeYAML reads and writes the files.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options);
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try (Reader in = Files.newBufferedReader(file.toPath())) {
                // Bad YAML throws here; Bukkit logs it and returns an empty configuration.
                Map<String, Object> root = yaml().load(in);
                if (root != null) {
                    config.root = root;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    @Override
    public void save(File file) throws IOException {
        // Unlike Bukkit, parent folders aren't created.
        try (Writer out = Files.newBufferedWriter(file.toPath())) {
            yaml().dump(root, out);
        }
    }
}
