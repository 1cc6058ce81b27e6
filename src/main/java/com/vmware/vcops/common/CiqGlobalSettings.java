/*
 * Holds the forecast horizon used by CIQ reports, a day count and a ForecastInterval, and converts
 * it to and from a compact string. With the defaults, serializeCiqGlobalSettings writes
 * "forecast_days=8,forecast_interval=Weekly". deserializeCiqGlobalSettings splits on commas and
 * equals signs, sets the fields it recognises and then calls validate. Every construction path
 * ends with both fields non-null and the interval not UNKNOWN, and any parse failure returns a
 * fresh default instance instead of throwing.
 */
package com.vmware.vcops.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Hold CIQ global settings, those settings affect all CIQ reports, such as:
 * how many days into the future will it project.
 * serializeCiqGlobalSettings() and deserializeCiqGlobalSettings() methods are responsible for
 * String <-> CiqGlobalSettings objects transformations.
 * CiqGlobalSettings objects are serializable, and are persisted as compact Strings.
 */
public class CiqGlobalSettings implements Serializable {
    private static final long serialVersionUID = -7983886869929012171L;
    private static final Logger logger = Logger.getLogger(CiqGlobalSettings.class);
    
    public ForecastInterval getForecastInterval() {
        return forecastInterval; 
    }
    
    private static final String SETTING_DELIMITER = ",";
    private static final String FIELD_VALUE_DELIMITER = "=";
    
    private Integer forecastDays;
    private ForecastInterval forecastInterval;
    
    /**
     * The defaults are declared at the end of the class but are static, so class initialization
     * has set them before any constructor runs.
     */
    public CiqGlobalSettings() {
        forecastDays = DEFAULT_FORECAST_DAYS;
        forecastInterval = DEFAULT_FORECAST_INTERVAL;
    }
    
    /**
     * Arguments go through validate, so a null day count becomes 8 and a null or UNKNOWN interval
     * becomes WEEKLY. No range check is made, so 0 or negative days are kept.
     */
    public CiqGlobalSettings(ForecastInterval forecastInterval, Integer forecastIntervalNumber) {
        this.forecastInterval = forecastInterval;
        this.forecastDays = forecastIntervalNumber;
        validate();
    }
    
    public int getForecastDays() {
        return forecastDays; 
    }
    
    public String toString() {
        return "CiqGlobalSettings [forecastDays=" + forecastDays +
                ", forecastInterval=" + forecastInterval + "]";    
    }
    
    /**
     * Takes the CiqGlobalSettings data structure and converts it to an object that is safe to persist
     * using the DB without loosing data. It is stored in a small compact String, containing of serialized data
     * elements. 
     * @param ciqGlobalSettings input ciqGlobalSettings to serialize
     * @return value to write into the database. 
     */
    public static String serializeCiqGlobalSettings(CiqGlobalSettings ciqGlobalSettings) {
        if (logger.isInfoEnabled()) {
            logger.info("serializing the following value: " + ciqGlobalSettings + 
            		(ciqGlobalSettings == null? ", will use default values." : ""));
        }
        
        // A null argument is written out as the defaults rather than rejected, so the result
        // always carries both fields.
        if (ciqGlobalSettings == null) {
            ciqGlobalSettings = new CiqGlobalSettings();
        }
        
        List<String> fieldValueList = new ArrayList<String>();
        fieldValueList.add(CiqGlobalSettingName.FORECAST_DAYS.name + FIELD_VALUE_DELIMITER + ciqGlobalSettings.getForecastDays());
        // Writes the display name such as "Weekly", not the constant name, because
        // ForecastInterval.fromName matches on the display name when reading back.
        fieldValueList.add(CiqGlobalSettingName.FORECAST_INTERVAL.name + FIELD_VALUE_DELIMITER + ciqGlobalSettings.getForecastInterval().name);
        String result = StringUtils.join(fieldValueList, SETTING_DELIMITER);
        if (logger.isInfoEnabled()) {
            logger.info("Serialized value = " + result);
        }
        
        return result;
    }

    /**
     * Converts string data from the database to java object
     * @return CiqGlobalSettings object 
     */
    public static CiqGlobalSettings deserializeCiqGlobalSettings(String serializedValue) {
        if (logger.isInfoEnabled()) {
            logger.info("deserializing the following value: " + serializedValue);
        }
        // Starts from defaults, so any field missing from the string keeps its default value.
        CiqGlobalSettings ciqGlobalSettings = new CiqGlobalSettings();
        
        try {
            if (serializedValue == null || serializedValue.isEmpty()) {
                logger.error("Passed serialized CiqGlobalSettings value = " + serializedValue + ", returning object with default values.");
            } else {
                StringTokenizer settingTokenizer = new StringTokenizer(serializedValue, SETTING_DELIMITER);
                while (settingTokenizer.hasMoreTokens()) {
                    // StringTokenizer skips empty tokens, so
                    // "forecast_days=8,,forecast_interval=Weekly" parses the same as with a single
                    // comma. A setting with no "=" makes the value nextToken below throw
                    // NoSuchElementException. A setting with extra "=" characters uses only its
                    // first two parts.
                    StringTokenizer fieldValueTokenizer = new StringTokenizer(settingTokenizer.nextToken(), FIELD_VALUE_DELIMITER);  
                    // The assert runs only when assertions are enabled, so in normal runs a
                    // malformed pair is caught through the tokenizer exception instead.
                    assert fieldValueTokenizer.countTokens() == 2;
                    // Unrecognised keys map to UNKNOWN, and CALCULATION_TYPE is recognised but has
                    // no case; both fall to the default branch and are ignored.
                    CiqGlobalSettingName settingField = CiqGlobalSettingName.fromName(fieldValueTokenizer.nextToken());
                    String fieldStrValue = fieldValueTokenizer.nextToken();
                    
                    switch (settingField) {
                        case FORECAST_DAYS :
                            // A non-numeric day count throws NumberFormatException, which is
                            // caught below and discards the whole string, including an interval
                            // already parsed.
                            ciqGlobalSettings.forecastDays = fieldStrValue == null ? DEFAULT_FORECAST_DAYS : Integer.parseInt(fieldStrValue);
                            break;
                        case FORECAST_INTERVAL:
                            // An unmatched name, such as "WEEKLY" in capitals, yields UNKNOWN,
                            // which validate then replaces with WEEKLY.
                            ciqGlobalSettings.forecastInterval = ForecastInterval.fromName(fieldStrValue);
                            break;
                        default:
                            break;
                    }
                }
                // Runs only for non-empty input; the empty-input branch already holds defaults.
                ciqGlobalSettings.validate();
            }
        } catch (Exception e) {
            // Catches any exception from parsing or validation and returns a new default object,
            // so callers never see a failure from stored data.
            logger.warn("Exception while trying to deserialize ciqGlobalSettings", e);
            return new CiqGlobalSettings();
        }
        return ciqGlobalSettings;
    }
    
    /**
     * Repairs rather than rejects: null days become 8, and a null or UNKNOWN interval becomes
     * WEEKLY, each with a warning log.
     */
    private void validate() {
        if (forecastDays == null) {
            logger.warn("forecastDays = null: will be filled with default[" + DEFAULT_FORECAST_DAYS +"] value.");
            forecastDays  = DEFAULT_FORECAST_DAYS;
        }
        
        if (forecastInterval == null || forecastInterval == ForecastInterval.UNKNOWN) {
            logger.warn("forecastInterval = "+ forecastInterval + ": will be filled with default["+ DEFAULT_FORECAST_INTERVAL 
                    +"] value.");
            forecastInterval = DEFAULT_FORECAST_INTERVAL;
        }
    }
    
    /**
     * The id is a stored number separate from ordinal(), so fromId keeps its mapping if constants
     * are reordered, as long as the ids stay unchanged.
     */
    public enum ForecastInterval {
        DAILY("Daily", 0),
        WEEKLY("Weekly", 1),
        MONTHLY("Monthly", 2),
        QUARTERLY("Quarterly", 3),
        YEARLY("Yearly", 4),
        UNKNOWN("<Unknown>", 5);
        
        public final String name;
        public final int id;

        ForecastInterval(String name, int id) {
            this.name = name;
            this.id = id;
        }
        
        /**
         * Case-sensitive match on the display name; null, empty or unmatched input gives UNKNOWN,
         * so callers never get null.
         */
        public static ForecastInterval fromName(String name) {
            ForecastInterval result = UNKNOWN;
            if (name == null || name.isEmpty()) {
                return result;
            }
            for (ForecastInterval forecastInterval : ForecastInterval.values()) {
                if (forecastInterval.name.equals(name)) {
                    result = forecastInterval;
                    break;
                }
            }
            return result;
        }

        /**
         * Ids outside 0 to 5 give UNKNOWN, as does 5 itself.
         */
        public static ForecastInterval fromId(int id) {
            ForecastInterval result = UNKNOWN;
            for (ForecastInterval forecastInterval : ForecastInterval.values()) {
                if (forecastInterval.id == id) {
                    result = forecastInterval;
                    break;
                }
            }
            return result;
        }
    }
    
    /**
     * Names of the keys in the serialized string; fromName uses the same UNKNOWN fallback as
     * ForecastInterval.fromName.
     */
    private enum CiqGlobalSettingName {
        CALCULATION_TYPE("time_remaining_calculation_type"),
    	FORECAST_DAYS("forecast_days"),
        FORECAST_INTERVAL("forecast_interval"),
        UNKNOWN("<Unknown>");
        
        public final String name;

        CiqGlobalSettingName(String name) {
            this.name = name;
        }
        
        public static CiqGlobalSettingName fromName(String name) {
            CiqGlobalSettingName result = UNKNOWN;
            if (name == null || name.isEmpty()) {
                return result;
            }
            for (CiqGlobalSettingName settingName : CiqGlobalSettingName.values()) {
                if (settingName.name.equals(name)) {
                    result = settingName;
                    break;
                }
            }
            return result;
        }
    }
    
    private static final Integer DEFAULT_FORECAST_DAYS = 8;
    private static final ForecastInterval DEFAULT_FORECAST_INTERVAL = ForecastInterval.WEEKLY;

    public static final String fieldNameInDB = "ciq_global_settings";
}
