/*
 * Holds the process-wide CityConfig and loads it from SPManager under KEY_CITY_CONFIG on the first
 * read. setConfig replaces only the in-memory copy and does not write to storage.
 */
package com.cydetec.cadesk.manager;

import com.cydetec.cadesk.entity.CityConfig;
import com.cydetec.cadesk.storage.SPManager;

public class CityConfigManager {
    public static final String KEY_CITY_CONFIG = "key_city_config";
    private static CityConfigManager instance;
    private CityConfig config;

    private CityConfigManager() {

    }

    public static CityConfigManager getInstance() {

        if (instance == null) {
            synchronized (CityConfigManager.class) {
                if (instance == null) {
                    instance = new CityConfigManager();
                }
            }
        }

        return instance;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public CityConfig getConfig() {
        // Storage is read only while the field is null, so a missing stored value, or a call to
        // setConfig(null), makes the next call read storage again.
        if (config == null) {
            synchronized (CityConfigManager.class) {
                if (config == null) {
                    config = SPManager.getInstance().getObject(KEY_CITY_CONFIG, CityConfig.class);
                }
            }
        }
        return config;
    }
}
