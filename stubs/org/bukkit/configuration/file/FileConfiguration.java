// Stand-in for the Bukkit server API: settings under dotted paths, where each dot opens a nested
// section.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class FileConfiguration
{
    protected final Map<String, Object> root = new LinkedHashMap<String, Object>();

    /**
     * Unlike Bukkit, no default values stand behind a missing path. The getters fall back to null,
     * 0 or the given default.
     */
    private Object get(String path)
    {
        Object value = root;
        for(String key : path.split("\\."))
        {
            if(!(value instanceof Map)) return null;
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    public boolean contains(String path) { return get(path) != null; }

    /**
     * Creates the sections on the path as needed. A null value removes the path.
     */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value)
    {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for(int i = 0; i < keys.length - 1; i++)
        {
            Object child = section.get(keys[i]);
            if(!(child instanceof Map))
            {
                if(value == null) return;
                child = new LinkedHashMap<String, Object>();
                section.put(keys[i], child);
            }
            section = (Map<String, Object>) child;
        }
        if(value == null) section.remove(keys[keys.length - 1]);
        else section.put(keys[keys.length - 1], value);
    }

    public String getString(String path)
    {
        Object value = get(path);
        return value != null ? value.toString() : null;
    }

    public int getInt(String path)
    {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String path, boolean def)
    {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public List<?> getList(String path)
    {
        Object value = get(path);
        return value instanceof List ? (List<?>) value : null;
    }

    public abstract void save(File file) throws IOException;
}
