/*
 * Converts badge threshold settings and alert-generation settings to and from java.util.Properties
 * text. Threshold serialization writes every Badge as six comma-separated values and fills any
 * badge that has no values from the defaults for its settings type. Threshold parsing accepts 3-
 * or 6-value entries, falls back per badge to a default properties file chosen by settings type,
 * and requires a TIME_REMAINING key. Alert-generation settings are stored as three comma-joined
 * badge-name lists under enabled, vm.enabled and group.enabled. The default settings are built by
 * running the same parser over the default file.
 */
package com.vmware.vcops.common.hibernate.dao;

import com.galvarex.alive.common.util.LogUtil;
import com.vmware.vcops.alerts.badges.AlertGenerationSettings;
import com.vmware.vcops.alerts.badges.Badge;
import com.vmware.vcops.alerts.badges.BadgeThresholdSettings;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class GroupNamedSettingUtil {

	private static final Logger logger = Logger.getLogger(GroupNamedSettingUtil.class);

	/**
	 * Every member is static, so the instance holds no state.
	 */
	public GroupNamedSettingUtil() {
	}
	
	/**
	 * Iterates over all Badge values, so the output always holds one key per badge.
	 * thresholdValues must be non-null because its settings type is read first to load the
	 * defaults, which re-reads the default resource on every call. Properties.store also writes a
	 * comment line and a timestamp line, which load skips when the text is read back.
	 */
	public static String serializeBadgeThresholdSettings(BadgeThresholdSettings thresholdValues){
	    Properties p;
	    StringWriter sw;
	    
	    try {
            sw = new StringWriter();
		    p = new Properties();
		    //Lets fill first the values with defaultThresholds to prevent nulls when alerts are triggered 
		    BadgeThresholdSettings defaultThresholdValues = getDefaultBadgeThresholdSettings(thresholdValues.getSettingsType());
		    for(Badge badge : Badge.values()){ 
	            setProperty(thresholdValues, defaultThresholdValues, badge, p);
		    }
		    p.store(sw, "");
		} catch (IOException e) {
		    throw new RuntimeException(e);
        }
	    return sw.toString();
	    
	}
	
    /**
     * Only badges in BADGES_ONWHICH_ALERTS_ARE_GEN are written; a list with no enabled badges is
     * stored as an empty string, and two enabled badges give their two names joined by a comma.
     */
    public static String serializeAlertGenSettings(AlertGenerationSettings alertGenerationSettings){
        Properties p;
        StringWriter sw;
        try {
            sw = new StringWriter();
            p = new Properties();
            List<String> enabled = new ArrayList<String>();
            List<String> vmEnabled = new ArrayList<String>();
            List<String> groupEnabled = new ArrayList<String>();
            
            for(Badge b : AlertGenerationSettings.BADGES_ONWHICH_ALERTS_ARE_GEN){
                if(alertGenerationSettings.isEnabled(b)) enabled.add(b.getName());
                if(alertGenerationSettings.isEnabledForVm(b)) vmEnabled.add(b.getName());
                if(alertGenerationSettings.isEnabledForGroup(b)) groupEnabled.add(b.getName());
            }
            
            p.setProperty("enabled", StringUtils.join(enabled, ","));
            p.setProperty("vm.enabled", StringUtils.join(vmEnabled, ","));
            p.setProperty("group.enabled", StringUtils.join(groupEnabled, ","));
            p.store(sw, "");
       } catch (IOException e) {
           throw new RuntimeException(e);
       }
       return sw.toString();
    }
    
    /*
     * This deserialization handles comma separated 6 values as well as 3 values
     * for backward compatibility. The 3 values format is
     * BadgeValue = x,y,z
     * and the 6 values format, which also configures the disabled condition, is
     * BadgeValue = x,q,y,r,z,s  
     * where 
     * <p>
     * x = warning value, 
     * y = immediate value, 
     * z = critical value,
     * <p>
     * q = whether badge warning is disabled, 
     * r = whether badge immediate is disabled, 
     * s = whether badge critical is disabled, 
     *  
     */
    private static BadgeThresholdSettings deserializeThresholdSettingsfromProperty(Properties p, BadgeThresholdSettings.SettingsType settingsType) {
        // Every badge except TIME_REMAINING falls back to the default file when its key is missing
        // from p; TIME_REMAINING must be present in p itself or the call fails.
        BadgeThresholdSettings settings =  new BadgeThresholdSettings(settingsType);
        EnumSet<Badge> badges = EnumSet.allOf(Badge.class);
        //Badge.TIME_REMAINING is set separately below and has to be specified
        badges.remove(Badge.TIME_REMAINING);
        
        // The defaults are reloaded from the classpath on each call, not cached.
        Properties defaultProperties = getDefaultBadgeThresholdProperties(settingsType);

        for(Badge badge : badges){
           setValues(settings,p, defaultProperties, badge);
        }
        
        //If null, constraint not met.
        if(p.getProperty(Badge.TIME_REMAINING.getName()) != null){
           // Checking the key in p rather than in the defaults means the defaults cannot stand in
           // for TIME_REMAINING.
           setValues(settings, p, defaultProperties, Badge.TIME_REMAINING);
        }else{
            throw new IllegalArgumentException("Either Badge.TIME_REMAINING | Badge.TIME_REMAINING_STANDARD has to be specified");
        }

        return settings;
    }

    
    /**
     * Returns null for null input or when loading fails with IOException, which is only logged;
     * parse errors from the private overload (IllegalStateException, IllegalArgumentException,
     * NumberFormatException) reach the caller.
     */
    public static BadgeThresholdSettings deserializeThresholdSettingsfromProperty(String badgeThresholdSettings, BadgeThresholdSettings.SettingsType settingsType) {
        if(badgeThresholdSettings != null) {
            StringReader reader = new StringReader(badgeThresholdSettings);
            Properties p = new Properties();
            try{
                p.load(reader);
                return deserializeThresholdSettingsfromProperty(p, settingsType);

            } catch (IOException e) {
                LogUtil.log(logger, e.getMessage(), e);
            }
        }
        return null;
    }
    
    /**
     * Any exception, including one from null input, is logged and turns into a new
     * AlertGenerationSettings, so this method never returns null.
     */
    public static AlertGenerationSettings deserializeAlertGenSettings(String alertGenerationSettings){
        try {
            AlertGenerationSettings ags = new AlertGenerationSettings();

            StringReader reader = new StringReader(alertGenerationSettings);
            Properties p = new Properties();
            p.load(reader);

            String enabledString = p.getProperty("enabled");
            // Older stored values were a bare name list: loading "name1,name2" yields the key
            // "name1,name2" with an empty value, so "enabled" is null and the raw text is used as
            // the list. The vm and group lists then default to that same list.
            if(enabledString == null)
                enabledString = alertGenerationSettings;
            String vmEnabledString = p.getProperty("vm.enabled");
            if(vmEnabledString == null)
                vmEnabledString = enabledString;
            String groupEnabledString = p.getProperty("group.enabled");
            if(groupEnabledString == null)
                groupEnabledString = enabledString;
            
            // A badge counts as enabled when its name occurs anywhere in the list string, found
            // with indexOf rather than by splitting on commas.
            for(Badge b : AlertGenerationSettings.BADGES_ONWHICH_ALERTS_ARE_GEN){
                ags.setEnabledForVm(b, vmEnabledString.indexOf(b.getName())>=0);
                ags.setEnabled(b, enabledString.indexOf(b.getName())>=0);
                ags.setEnabledForGroup(b, groupEnabledString.indexOf(b.getName())>=0);
            }
            return ags;

        } catch (Exception e) {
            logger.warn("Exception while trying to deserialize alertGenSettings", e);
        }
        return new AlertGenerationSettings();
    }

    /**
     * The value comes from properties, then from the defaults; if neither has it, or it is blank,
     * IllegalStateException is thrown. With three parts, "80,90,95" sets warning 80, immediate 90
     * and critical 95, all not disabled. With six parts, "80, false, 90, true, 95, false" reads
     * numbers at indexes 0, 2 and 4 and flags at 1, 3 and 5.
     */
    private static void setValues(BadgeThresholdSettings settings, Properties properties, Properties defaultThresholdsProperties, Badge badge) {
        String values = properties.getProperty(badge.getName());

           if(values == null){
               logger.info("Properties of " + badge.getName() + " badge is null. Use default values.");
               values = defaultThresholdsProperties.getProperty(badge.getName());    
           }

           String[] mainSetting;
           int[] periods  = new int[3];
           boolean[]  disableInfo = new boolean[3];
           if (values != null && (values = values.trim()).length() > 0) {
               mainSetting = values.split(",");
               // Any other part count, such as 4, raises IllegalStateException.
               if(mainSetting.length == 3 || mainSetting.length == 6){
                   boolean hasDisabledConfiguration = mainSetting.length ==6 ? true : false;
                   
                   for(int i = 0; i< 3; i++){
                       int index = hasDisabledConfiguration ?  2 * i: i; 
                       periods[i] = Integer.parseInt(mainSetting[index].trim());
                       if(hasDisabledConfiguration){
                           // Boolean.parseBoolean makes any text other than "true", ignoring case,
                           // count as false.
                           disableInfo[i] = Boolean.parseBoolean(mainSetting[index + 1].trim());
                       }else{
                           disableInfo[i] = false;
                       }
                    }
                   settings.setValuesOfBadge(badge, periods[0], disableInfo[0],
                           periods[1], disableInfo[1], periods[2], disableInfo[2]);  
               }else{
                   throw new IllegalStateException(String.format("For key = [%s], found value = [%s]. " +
                           "Expected value with format = valueForWarning, valueForImmediate, valueForCritical, [disabledForCritical].\n" +
                           "Contents= %s",
                           badge.getName(), values, properties));
               }
           }else{
               throw new IllegalStateException(String.format("For key = [%s], found value = [%s]. " +
                       "Expected value with format = valueForWarning, valueForImmediate, valueForCritical, [disabledForCritical].\n" +
                       "Contents= %s",
                       badge.getName(), values, properties));
           }
           
    }

    /**
     * Always writes the six-value form, for example "80, false, 90, false, 95, true". setValues
     * reads this back because it trims each part. When the badge has no values, the defaults must
     * have values for it.
     */
    private static void setProperty(BadgeThresholdSettings settings, BadgeThresholdSettings defaultSettings, Badge badge, Properties p){
        
        BadgeThresholdSettings.Values values = settings.getValuesOfBadge(badge);
        
        if(values == null){
            logger.info("Values of " + badge.getName() + " badge is null. Save default values.");
            values = defaultSettings.getValuesOfBadge(badge);  
        }
        String valueFormat = "%d, %b, %d, %b, %d, %b";
        p.setProperty(badge.getName(), 
                String.format(valueFormat, 
                        values.getValueForWarning(),
                        values.isDisabledValueForWarning(),
                        values.getValueForImmediate(),
                        values.isDisabledValueForImmediate(),                        
                        values.getValueForCritical(),
                        values.isDisabledValueForCritical()
                        )
        );
    }
    
    
    private static Properties getDefaultBadgeThresholdProperties(BadgeThresholdSettings.SettingsType settingsType) throws RuntimeException{
        Properties p;
        String fileName;
        try {
            p = new Properties();
            // VM maps to defaultThresholdsVM.properties, GROUP maps to
            // defaultGroupThresholds.properties, and any other type maps to
            // defaultThresholds.properties, each read from the classpath root.
            fileName  = settingsType.equals(BadgeThresholdSettings.SettingsType.VM) ? "defaultThresholdsVM.properties" :
                        settingsType.equals(BadgeThresholdSettings.SettingsType.GROUP)?  "defaultGroupThresholds.properties" : "defaultThresholds.properties";        
            try (InputStream in = GroupNamedSettingUtil.class.getResourceAsStream("/" + fileName)) {
                p.load(in);
            }
        
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return p;
    }
    
    public static BadgeThresholdSettings getDefaultBadgeThresholdSettings(BadgeThresholdSettings.SettingsType settingsType) throws RuntimeException{
        // The same Properties serve as both source and fallback, so the default file must itself
        // contain TIME_REMAINING and a valid entry for every badge.
        Properties properties = getDefaultBadgeThresholdProperties(settingsType);
        return deserializeThresholdSettingsfromProperty(properties, settingsType);    
    }

}
