package ExchangeRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK settings from appinfo.properties: server host, backup host, request key (encrypted in the
 * file, stored plain under yxd_encrypt_key at init), encrypt and debug switches.
 */
public class PropertiesConfig {
    private final Map<String, String> properties;

    public PropertiesConfig() {
        this(null);
    }

    public PropertiesConfig(Map<String, String> properties) {
        this.properties = properties == null ? new HashMap<>() : properties;
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    public String getHost() {
        return getProperty("core_url");
    }

    public String getSecondHost() {
        return getProperty("core_url_backup");
    }

    public String getEncryptedKey() {
        return getProperty("yxd_key");
    }

    public String getKey() {
        return getProperty("yxd_encrypt_key");
    }

    public boolean isEncrypt() {
        return "true".equals(getProperty("yxd_encrypt"));
    }

    public boolean isDebug() {
        return "true".equals(getProperty("yxd_debug"));
    }
}
