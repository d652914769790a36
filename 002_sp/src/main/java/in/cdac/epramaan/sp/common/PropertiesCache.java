package in.cdac.epramaan.sp.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The error message texts, keyed by ErrorCodes code, loaded once from errormessages.properties on
 * the class path.
 */
public class PropertiesCache {

    private static final PropertiesCache INSTANCE = new PropertiesCache();

    private final Properties properties = new Properties();

    private PropertiesCache() {
        try (InputStream in = PropertiesCache.class.getResourceAsStream("/errormessages.properties")) {
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static PropertiesCache getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null for an unknown code.
     */
    public String getProperty(String code) {
        return properties.getProperty(code);
    }

}
