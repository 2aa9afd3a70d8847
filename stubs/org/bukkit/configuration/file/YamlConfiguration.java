// Stand-in for the Bukkit server API: a configuration that SnakeYAML reads from and writes to a
// file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration
{
    /**
     * Empty for a missing or empty file.
     */
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file)
    {
        YamlConfiguration config = new YamlConfiguration();
        try(Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))
        {
            Object data = new Yaml().load(reader);
            if(data instanceof Map) config.root.putAll((Map<String, Object>) data);
        }
        catch (IOException e)
        {
            // A file that can't be read gives an empty configuration.
        }
        return config;
    }

    @Override
    public void save(File file) throws IOException
    {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try(Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))
        {
            new Yaml(options).dump(root, writer);
        }
    }
}
