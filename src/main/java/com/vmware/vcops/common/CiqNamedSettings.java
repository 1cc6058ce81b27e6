package com.vmware.vcops.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * The named settings.
 */
public class CiqNamedSettings implements Serializable {
    /**
     * This governs Java object serialization only. The comma-separated string format below is
     * independent of it.
     */
    private static final long serialVersionUID = 1L;

    /** Logging interface. */
    private static final Logger logger = Logger.getLogger(CiqNamedSettings.class);

    /** The setting delimiter. */
    private static final String SETTING_DELIMITER = ",";

    /** The field/value delimiter. */
    private static final String FIELD_VALUE_DELIMITER = "=";

    /** The Time Remaining calculation type. */
    private TimeRemainingCalculationType timeRemainingCalcType;

    /** The Time Remaining scoring days. */
    private Integer timeRemainingScoreDays;

    /** The Stressed Capacity detection CPU threshold. */
    private Integer stressedCapacityDetectionCpuThreshold;

    /** The Stressed Capacity detection Memory threshold. */
    private Integer stressedCapacityDetectionMemThreshold;

    /** The Stressed Capacity VM detection Threshold. */
    private Integer stressedCapacityVmDetectionThreshold;

    /** The forecast method. */
    private ForecastMethod forecastMethod;

    /** The capacity rule. */
    private CapacityRule capRule;

    /** The capacity determination. */
    private CapacityDetermination capDetermination;

    /** Use high availability */
    private Boolean useHighAvailability;

    /** Usable max buffer */
    private Integer usableMaxBuf;

    /** Reservation */
    private Reservation reservation;

    /** Time remaining calculation type default value. */
    private static final TimeRemainingCalculationType DEFAULT_TIME_REMAINING_CALC_TYPE = TimeRemainingCalculationType.PLANNING_CYCLICAL;

    /** Time Remaining scoring days default value. */
    private static final Integer DEFAULT_TIME_REMAINING_SCORE_DAYS = 30;

    /** Stressed Capacity detection CPU threshold default value. */
    private static final Integer DEFAULT_STRESSED_CAPACITY_DETECTION_CPU_THRESHOLD = 70;

    /** Stressed Capacity detection Memory threshold default value. */
    private static final Integer DEFAULT_STRESSED_CAPACITY_DETECTION_MEM_THRESHOLD = 70;

    /** Stressed Capacity VM detection Threshold default value. */
    private static final Integer DEFAULT_STRESSED_CAPACITY_VM_DETECTION_THRESHOLD = 1;

    /** Forecast method default value. */
    private static final ForecastMethod DEFAULT_FORECAST_METHOD = ForecastMethod.AUTOMATIC;

    /** Capacity rule default value. */
    private static final CapacityRule DEFAULT_CAPACITY_RULE = CapacityRule.LAST_KNOWN;

    /** Capacity determination default value. */
    private static final CapacityDetermination DEFAULT_CAPACITY_DETERMINATION = CapacityDetermination.PHYSICAL_OR_CONFIGURED;

    /** Use High Availability default value */
    private static final Boolean DEFAULT_USE_HIGH_AVAILABILITY = Boolean.TRUE;

    /** Usable Max Buf default value */
    private static final Integer DEFAULT_USABLE_MAX_BUF = 0;

    /** Reservation default value */
    private static final Reservation DEFAULT_RESERVATION = Reservation.RESERVATION;

    /** Scoring window factor: scoringWindow = <factor>*timeRemainingScoreDays. */
    private static final int SCORING_WINDOW_FACTOR = 10;

    /**
     * Default constructor
     */
    public CiqNamedSettings() {
        timeRemainingCalcType = DEFAULT_TIME_REMAINING_CALC_TYPE;
        timeRemainingScoreDays = DEFAULT_TIME_REMAINING_SCORE_DAYS;
        stressedCapacityDetectionCpuThreshold = DEFAULT_STRESSED_CAPACITY_DETECTION_CPU_THRESHOLD;
        stressedCapacityDetectionMemThreshold = DEFAULT_STRESSED_CAPACITY_DETECTION_MEM_THRESHOLD;
        stressedCapacityVmDetectionThreshold = DEFAULT_STRESSED_CAPACITY_VM_DETECTION_THRESHOLD;
        forecastMethod = DEFAULT_FORECAST_METHOD;
        capRule = DEFAULT_CAPACITY_RULE;
        capDetermination = DEFAULT_CAPACITY_DETERMINATION;
        useHighAvailability = DEFAULT_USE_HIGH_AVAILABILITY;
        usableMaxBuf = DEFAULT_USABLE_MAX_BUF;
        reservation = DEFAULT_RESERVATION;
    }

    /**
     * Constructor with parameters
     */
    public CiqNamedSettings (TimeRemainingCalculationType timeRemainingCalcType, Integer timeRemainingScoreDays,
                             Integer stressedCapacityDetectionCpuThreshold, Integer stressedCapacityDetectionMemThreshold,
                             Integer stressedCapacityVmDetectionThreshold,
                             ForecastMethod forecastMethod, CapacityRule capRule, CapacityDetermination capDetermination,
                             Boolean useHighAvailability, Integer usableMaxBuf, Reservation reservation) {

        this.timeRemainingCalcType = timeRemainingCalcType;
        this.timeRemainingScoreDays = timeRemainingScoreDays;
        this.stressedCapacityDetectionCpuThreshold = stressedCapacityDetectionCpuThreshold;
        this.stressedCapacityDetectionMemThreshold = stressedCapacityDetectionMemThreshold;
        this.stressedCapacityVmDetectionThreshold = stressedCapacityVmDetectionThreshold;
        this.forecastMethod = forecastMethod;
        this.capRule = capRule;
        this.capDetermination = capDetermination;
        this.useHighAvailability = useHighAvailability;
        this.usableMaxBuf = usableMaxBuf;
        this.reservation = reservation;

        validate();
    }

    /**
     * Get the Time Remaining calculation type.
     * 
     * @return the Time Remaining calculation type
     */
    public TimeRemainingCalculationType getTimeRemainingCalcType() {
        return timeRemainingCalcType;
    }

    /**
     * Get the Time Remaining scoring days.
     * 
     * @return the Time Remaining scoring days
     */
    public int getTimeRemainingScoreDays() {
        // This unboxes to int. The field is never null after construction, because both
        // constructors and deserialization fill it.
        return timeRemainingScoreDays;
    }

    /**
     * Get the Stressed Capacity detection CPU threshold.
     * 
     * @return the Stressed Capacity detection CPU threshold
     */
    public int getStressedCapacityDetectionCpuThreshold() {
        return stressedCapacityDetectionCpuThreshold;
    }

    /**
     * Get the Stressed Capacity detection Memory threshold.
     * 
     * @return the Stressed Capacity detection Memory threshold
     */
    public int getStressedCapacityDetectionMemThreshold() {
        return stressedCapacityDetectionMemThreshold;
    }

    /**
     * Get the Stressed Capacity detection VM threshold.
     * 
     * @return the Stressed Capacity detection VM threshold
     */
    public int getStressedCapacityVmDetectionThreshold() {
        return stressedCapacityVmDetectionThreshold;
    }

    /**
     * Get the forecast method.
     * 
     * @return the forecast method
     */
    public ForecastMethod getForecastMethod() {
        return forecastMethod;
    }

    /**
     * Get the capacity rule.
     * 
     * @return the capacity rule
     */
    public CapacityRule getCapRule() {
        return capRule;
    }

    /**
     * Get the capacity determination.
     * 
     * @return the capacity determination
     */
    public CapacityDetermination getCapDetermination() {
        return capDetermination;
    }

    /**
     * Use High Availability
     *
     * @return Use High Availability flag
     */
    public boolean isUseHighAvailability() {
        // This unboxes to boolean. The field is never null after construction, for the same
        // reason.
        return useHighAvailability;
    }

    /**
     * Get the Usable Max Buffer
     *
     * @return the usable max buffer
     */
    public int getUsableMaxBuf() {
        return usableMaxBuf;
    }

    /**
     * Get the Reservation
     *
     * @return the reservation
     */
    public Reservation getReservation() {
        return reservation;
    }

    /**
     * Get derived value : scoringWindow
     *
     * @return the scoring window
     */
    public int getScoringWindow() {
        // With the default of 30 score days this gives 30 * 10 = 300. The product is plain int
        // arithmetic, so score days above 214748364 overflow.
        return timeRemainingScoreDays * SCORING_WINDOW_FACTOR;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "CiqNamedSettings [timeRemainingCalcType=" + timeRemainingCalcType + ", timeRemainingScoreDays=" + timeRemainingScoreDays
             + ", stressedCapacityDetectionCpuThreshold=" + stressedCapacityDetectionCpuThreshold + ", stressedCapacityDetectionMemThreshold=" + stressedCapacityDetectionMemThreshold
             + ", stressedCapacityVmDetectionThreshold=" + stressedCapacityVmDetectionThreshold
             + ", forecastMethod=" + forecastMethod + ", capRule=" + capRule + ", capDetermination=" + capDetermination
             + ", useHighAvailability=" + useHighAvailability + ", usableMaxBuf=" + usableMaxBuf + ", reservation=" + reservation
                + ", scoringWindow = timeRemainingScoreDays*" + SCORING_WINDOW_FACTOR + " =" + timeRemainingScoreDays * SCORING_WINDOW_FACTOR + "]";
    }

    /**
     * Serialize a CiqNamedSettings object into a string.
     * 
     * @param ciqNamedSettings the CiqNamedSettings object to serialize
     * @return a serialized string
     */
    public static String serializeCiqNamedSettings (CiqNamedSettings ciqNamedSettings) {
        // The guard avoids building the toString() text when info logging is off.
        if (logger.isInfoEnabled ()) {
            logger.info ("serializing the following value: " + ciqNamedSettings + (ciqNamedSettings == null ? ", will use default values." : ""));
        }

        // A null argument is serialized as a default-valued object, so the output always contains
        // every setting.
        if (ciqNamedSettings == null) {
            ciqNamedSettings = new CiqNamedSettings ();
        }

        List <String> fieldValueList = new ArrayList <> ();

        // The enum's display name is written, not its constant name, for example "Planning
        // Cyclical". These strings are also what fromName matches when reading back. If one is
        // renamed, previously stored strings no longer match, and that setting silently falls back
        // to its default.
        fieldValueList.add (CiqNamedSettingName.CALCULATION_TYPE.name + FIELD_VALUE_DELIMITER + ciqNamedSettings.getTimeRemainingCalcType().name);
        fieldValueList.add (CiqNamedSettingName.TIME_REMAINING_DAYS.name + FIELD_VALUE_DELIMITER + ciqNamedSettings.getTimeRemainingScoreDays ());
        fieldValueList.add (CiqNamedSettingName.STRESSED_CAPACITY_DETECTION_CPU_THRESHOLD.name + FIELD_VALUE_DELIMITER + ciqNamedSettings.getStressedCapacityDetectionCpuThreshold ());
        fieldValueList.add (CiqNamedSettingName.STRESSED_CAPACITY_DETECTION_MEM_THRESHOLD.name + FIELD_VALUE_DELIMITER + ciqNamedSettings.getStressedCapacityDetectionMemThreshold ());
        fieldValueList.add (CiqNamedSettingName.STRESSED_CAPACITY_VM_DETECTION_THRESHOLD.name + FIELD_VALUE_DELIMITER + ciqNamedSettings.getStressedCapacityVmDetectionThreshold ());
        fieldValueList.add (CiqNamedSettingName.FORECAST_METHOD.name + FIELD_VALUE_DELIMITER + ciqNamedSettings.getForecastMethod().name);
        fieldValueList.add (CiqNamedSettingName.CAPACITY_RULE.name + FIELD_VALUE_DELIMITER + ciqNamedSettings.getCapRule().name);
        fieldValueList.add (CiqNamedSettingName.CAPACITY_DETERMINATION.name + FIELD_VALUE_DELIMITER + ciqNamedSettings.getCapDetermination().name);
        fieldValueList.add (CiqNamedSettingName.USE_HIGH_AVAILABILITY.name + FIELD_VALUE_DELIMITER + ciqNamedSettings.isUseHighAvailability());
        fieldValueList.add (CiqNamedSettingName.USABLE_MAX_BUF.name + FIELD_VALUE_DELIMITER + ciqNamedSettings.getUsableMaxBuf());
        fieldValueList.add (CiqNamedSettingName.RESERVATION.name + FIELD_VALUE_DELIMITER + ciqNamedSettings.getReservation().name);

        // A default object produces "time_remaining_calculation_type=Planning
        // Cyclical,time_remaining_score_days=30,..." with eleven entries. The format only
        // round-trips while no setting name or value contains "," or "=".
        String result = StringUtils.join (fieldValueList, SETTING_DELIMITER);
        logger.info ("Serialized value = " + result);
        return result;
    }

    /**
     * Deserialize a string into a CiqNamedSettings object.
     * 
     * @param serializedCiqNamedSettings the serialized string
     * @return a CiqNamedSettings object
     */
    public static CiqNamedSettings deserializeCiqNamedSettings (String serializedCiqNamedSettings) {
        logger.info ("deserializing the following value: " + serializedCiqNamedSettings);

        CiqNamedSettings ciqNamedSettings = new CiqNamedSettings();
        // Any exception thrown while parsing is caught below and discards the whole result, so one
        // bad entry resets every field to its default, including the ones already read.
        try {
            // Null or empty input is logged as an error but is not treated as a failure. The
            // caller still receives the default settings.
            if ((serializedCiqNamedSettings == null) || (serializedCiqNamedSettings.isEmpty())) {
                logger.error ("Passed serialized CiqNamedSettings value = " + serializedCiqNamedSettings + ", returning object with default values.");
                return ciqNamedSettings;
            }

            StringTokenizer settingTokenizer = new StringTokenizer (serializedCiqNamedSettings, SETTING_DELIMITER);
            while (settingTokenizer.hasMoreTokens ()) {
                // StringTokenizer skips empty tokens, so leading, trailing or doubled commas are
                // ignored. An entry such as "forecast_method=" yields only one token, and the
                // second nextToken() below then throws. That sends the whole string to the catch
                // block.
                StringTokenizer fieldValueTokenizer = new StringTokenizer (settingTokenizer.nextToken (), FIELD_VALUE_DELIMITER);
                // This check runs only when the JVM has assertions enabled. Otherwise an entry
                // like "a=b=c" is read as name "a" with value "b", and the rest is dropped.
                assert (fieldValueTokenizer.countTokens () == 2);

                // Names are matched exactly, with no trimming or case folding. An unrecognised
                // name maps to CiqNamedSettingName.UNKNOWN, and the switch below skips it. The
                // same happens for FORECAST_DAYS, which has no case. If a name appears twice, the
                // last value wins, and the order of entries does not matter.
                CiqNamedSettingName settingField = CiqNamedSettingName.fromName (fieldValueTokenizer.nextToken ());
                String fieldStrValue = fieldValueTokenizer.nextToken ();

                switch (settingField) {
                    case CALCULATION_TYPE:
                        // An unrecognised name becomes UNKNOWN, which validate() later replaces
                        // with the default. The same applies to the other enum settings.
                        ciqNamedSettings.timeRemainingCalcType = TimeRemainingCalculationType.fromName (fieldStrValue);
                        break;

                    case TIME_REMAINING_DAYS:
                        // A literal "null" value restores the default. Any other non-numeric text
                        // makes Integer.parseInt throw, which resets all settings. No range check
                        // is applied.
                        ciqNamedSettings.timeRemainingScoreDays =
                            ((fieldStrValue == null) || (fieldStrValue.equals ("null"))) ? DEFAULT_TIME_REMAINING_SCORE_DAYS : Integer.parseInt (fieldStrValue);
                        break;

                    case STRESSED_CAPACITY_DETECTION_CPU_THRESHOLD:
                        ciqNamedSettings.stressedCapacityDetectionCpuThreshold =
                            ((fieldStrValue == null) || (fieldStrValue.equals ("null"))) ? DEFAULT_STRESSED_CAPACITY_DETECTION_CPU_THRESHOLD : Integer.parseInt (fieldStrValue);
                        break;

                    case STRESSED_CAPACITY_DETECTION_MEM_THRESHOLD:
                        ciqNamedSettings.stressedCapacityDetectionMemThreshold =
                            ((fieldStrValue == null) || (fieldStrValue.equals ("null"))) ? DEFAULT_STRESSED_CAPACITY_DETECTION_MEM_THRESHOLD : Integer.parseInt (fieldStrValue);
                        break;

                    case STRESSED_CAPACITY_VM_DETECTION_THRESHOLD:
                        ciqNamedSettings.stressedCapacityVmDetectionThreshold =
                            ((fieldStrValue == null) || (fieldStrValue.equals ("null"))) ? DEFAULT_STRESSED_CAPACITY_VM_DETECTION_THRESHOLD : Integer.parseInt (fieldStrValue);
                        break;

                    case FORECAST_METHOD:
                        ciqNamedSettings.forecastMethod = ForecastMethod.fromName (fieldStrValue);
                        break;

                    case CAPACITY_RULE:
                        ciqNamedSettings.capRule = CapacityRule.fromName (fieldStrValue);
                        break;

                    case CAPACITY_DETERMINATION:
                        ciqNamedSettings.capDetermination = CapacityDetermination.fromName (fieldStrValue);
                        break;

                    case USE_HIGH_AVAILABILITY:
                        // Boolean.parseBoolean returns false for anything other than "true" in any
                        // letter case, so a malformed value turns the flag off rather than
                        // restoring the default of true.
                        ciqNamedSettings.useHighAvailability = (fieldStrValue == null) ? DEFAULT_USE_HIGH_AVAILABILITY : Boolean.parseBoolean(fieldStrValue);
                        break;

                    case USABLE_MAX_BUF:
                        // Unlike the integer settings above, a literal "null" value is not treated
                        // as a default here. It makes Integer.parseInt throw and resets all
                        // settings.
                        ciqNamedSettings.usableMaxBuf = (fieldStrValue == null) ? DEFAULT_USABLE_MAX_BUF : Integer.parseInt(fieldStrValue);
                        break;

                    case RESERVATION:
                        ciqNamedSettings.reservation = Reservation.fromName(fieldStrValue);
                        break;

                    default:
                        break;
                }
            }

            // This must run after the loop so that enum settings read as UNKNOWN are replaced with
            // defaults before the object is returned.
            ciqNamedSettings.validate ();
        }
        catch (Exception e) {
            logger.warn ("Exception while trying to deserialize ciqNamedSettings", e);
            // A fresh object is returned instead of the partly filled one, so callers never see a
            // mix of parsed and default values.
            return new CiqNamedSettings();
        }
        return ciqNamedSettings;
    }

    /** Validate the internal state of the CiqNamedSettings */
    private void validate () {
        if ((timeRemainingCalcType == null) || (timeRemainingCalcType == TimeRemainingCalculationType.UNKNOWN)) {
            logger.warn ("timeRemainingCalcType = " + timeRemainingCalcType + ": will be filled with default[" + DEFAULT_TIME_REMAINING_CALC_TYPE + "] value.");
            timeRemainingCalcType = DEFAULT_TIME_REMAINING_CALC_TYPE;
        }
        if (timeRemainingScoreDays == null) {
            logger.warn ("timeRemainingScoreDays = null: will be filled with default[" + DEFAULT_TIME_REMAINING_SCORE_DAYS + "] value.");
            timeRemainingScoreDays = DEFAULT_TIME_REMAINING_SCORE_DAYS;
        }
        if (stressedCapacityDetectionCpuThreshold == null) {
            logger.warn ("stressedCapacityDetectionCpuThreshold = null: will be filled with default[" + DEFAULT_STRESSED_CAPACITY_DETECTION_CPU_THRESHOLD + "] value.");
            stressedCapacityDetectionCpuThreshold = DEFAULT_STRESSED_CAPACITY_DETECTION_CPU_THRESHOLD;
        }
        if (stressedCapacityDetectionMemThreshold == null) {
            logger.warn ("stressedCapacityDetectionMemThreshold = null: will be filled with default[" + DEFAULT_STRESSED_CAPACITY_DETECTION_MEM_THRESHOLD + "] value.");
            stressedCapacityDetectionMemThreshold = DEFAULT_STRESSED_CAPACITY_DETECTION_MEM_THRESHOLD;
        }
        if (stressedCapacityVmDetectionThreshold == null) {
            logger.warn ("stressedCapacityVmDetectionThreshold = null: will be filled with default[" + DEFAULT_STRESSED_CAPACITY_VM_DETECTION_THRESHOLD + "] value.");
            stressedCapacityVmDetectionThreshold = DEFAULT_STRESSED_CAPACITY_VM_DETECTION_THRESHOLD;
        }
        if ((forecastMethod == null) || (forecastMethod == ForecastMethod.UNKNOWN)) {
            logger.warn ("forecastMethod = " + forecastMethod + ": will be filled with default[" + DEFAULT_FORECAST_METHOD + "] value.");
            forecastMethod = DEFAULT_FORECAST_METHOD;
        }
        if ((capRule == null) || (capRule == CapacityRule.UNKNOWN)) {
            logger.warn ("capRule = " + capRule + ": will be filled with default[" + DEFAULT_CAPACITY_RULE + "] value.");
            capRule = DEFAULT_CAPACITY_RULE;
        }
        if ((capDetermination == null) || (capDetermination == CapacityDetermination.UNKNOWN)) {
            logger.warn ("capDetermination = " + capDetermination + ": will be filled with default[" + DEFAULT_CAPACITY_DETERMINATION + "] value.");
            capDetermination = DEFAULT_CAPACITY_DETERMINATION;
        }
        if (useHighAvailability == null) {
            logger.warn ("useHighAvailability = null: will be filled with default[" + DEFAULT_USE_HIGH_AVAILABILITY + "] value.");
            useHighAvailability = DEFAULT_USE_HIGH_AVAILABILITY;
        }
        if (usableMaxBuf == null) {
            logger.warn ("usableMaxBuf = null: will be filled with default[" + DEFAULT_USABLE_MAX_BUF + "] value.");
            usableMaxBuf = DEFAULT_USABLE_MAX_BUF;
        }
        if ((reservation == null) || (reservation == Reservation.UNKNOWN)) {
            logger.warn ("reservation = " + reservation + ": will be filled with default[" + DEFAULT_RESERVATION + "] value.");
            reservation = DEFAULT_RESERVATION;
        }
    }

    /**
     * Time Remaining calculation type enumeration.
     */
    public enum TimeRemainingCalculationType {
        /**
         * The display name is the serialized form read by fromName, and the id is the key looked
         * up by fromId. Both must stay unique within the enum.
         */
        REAL_TIME ("Real Time", 0),
        PLANNING_CYCLICAL ("Planning Cyclical", 1),
        /**
         * UNKNOWN is the result for any unmatched name or id. Settings never keep it, because
         * validate() swaps it for the default.
         */
        UNKNOWN ("<Unknown>", 2);

        /** The calculation type user-visible name. */
        public final String name;

        /** The calculation type internal ID. */
        public final int id;

        /**
         * Constructor.
         * 
         * @param name the calculation type user-visible name
         * @param id the calculation type internal ID
         */
        private TimeRemainingCalculationType (String name, int id) {
            this.name = name;
            this.id = id;
        }

        /**
         * Returns a TimeRemainingCalculationType object matching the serialized value.
         * 
         * @param name the TimeRemainingCalculationType name
         * @return a TimeRemainingCalculationType object matching the name
         */
        public static TimeRemainingCalculationType fromName (String name) {
            // A null or empty name, or one that matches no display name exactly, yields UNKNOWN
            // rather than null. Callers can therefore use the result in a switch or comparison
            // without a null check.
            TimeRemainingCalculationType result = UNKNOWN;
            if ((name != null) && (!name.isEmpty ())) {
                for (TimeRemainingCalculationType calculationType : TimeRemainingCalculationType.values()) {
                    if (calculationType.name.equals (name)) {
                        result = calculationType;
                        break;
                    }
                }
            }
            return result;
        }

        /**
         * Returns a TimeRemainingCalculationType object matching the internal ID.
         * 
         * @param id the TimeRemainingCalculationType ID
         * @return a TimeRemainingCalculationType object matching the ID
         */
        public static TimeRemainingCalculationType fromId (int id) {
            // An id matching no constant yields UNKNOWN rather than null or an exception.
            TimeRemainingCalculationType result = UNKNOWN;
            for (TimeRemainingCalculationType calculationType : TimeRemainingCalculationType.values()) {
                if (calculationType.id == id) {
                    result = calculationType;
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Forecast method enumeration.
     */
    public enum ForecastMethod {
        /**
         * The display names double as the serialized values, and the ids are unique. UNKNOWN must
         * stay distinct from every real method.
         */
        LINEAR ("Linear", 0),
        POLYNOMIAL ("Polynomial", 1),
        EXPONENTIAL ("Exponential", 2),
        LOGARITHMIC ("Logarithmic", 3),
        POWER ("Power", 4),
        AUTOMATIC ("Automatic", 5),
        UNKNOWN ("<Unknown>", 6);

        /** The forecast method user-visible name. */
        public final String name;

        /** The forecast method internal ID. */
        public final int id;

        /**
         * Constructor.
         * 
         * @param name the forecast method user-visible name
         * @param id the forecast method internal ID
         */
        private ForecastMethod (String name, int id) {
            this.name = name;
            this.id = id;
        }

        /**
         * Returns a ForecastMethod object matching the serialized value.
         * 
         * @param name the ForecastMethod name
         * @return a ForecastMethod object matching the name
         */
        public static ForecastMethod fromName (String name) {
            // Lookup is exact and case-sensitive. An unmatched name gives UNKNOWN.
            ForecastMethod result = UNKNOWN;
            if ((name != null) && (!name.isEmpty())) {
                for (ForecastMethod forecastMethod : ForecastMethod.values()) {
                    if (forecastMethod.name.equals (name)) {
                        result = forecastMethod;
                        break;
                    }
                }
            }
            return result;
        }

        /**
         * Returns a ForecastMethod object matching the internal ID.
         * 
         * @param id the ForecastMethod ID
         * @return a ForecastMethod object matching the ID
         */
        public static ForecastMethod fromId (int id) {
            ForecastMethod result = UNKNOWN;
            for (ForecastMethod forecastMethod : ForecastMethod.values()) {
                if (forecastMethod.id == id) {
                    result = forecastMethod;
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Capacity rule enumeration.
     */
    public enum CapacityRule {
        LAST_KNOWN ("Last Known", 0),
        ACTUAL ("Actual", 1),
        UNKNOWN ("<Unknown>", 2);

        /** The capacity rule user-visible name. */
        public final String name;

        /** The capacity rule internal ID. */
        public final int id;

        /**
         * Constructor.
         * 
         * @param name the capacity rule user-visible name
         * @param id the capacity rule internal ID
         */
        private CapacityRule (String name, int id) {
            this.name = name;
            this.id = id;
        }

        /**
         * Returns a CapacityRule object matching the serialized value.
         * 
         * @param name the CapacityRule name
         * @return a CapacityRule object matching the name
         */
        public static CapacityRule fromName (String name) {
            // Lookup is exact and case-sensitive. An unmatched name gives UNKNOWN.
            CapacityRule result = UNKNOWN;
            if ((name != null) && (!name.isEmpty())) {
                for (CapacityRule capacityRule : CapacityRule.values()) {
                    if (capacityRule.name.equals (name)) {
                        result = capacityRule;
                        break;
                    }
                }
            }
            return result;
        }

        /**
         * Returns a CapacityRule object matching the internal ID.
         * 
         * @param id the capacity rule ID
         * @return a CapacityRule object matching the ID
         */
        public static CapacityRule fromId (int id) {
            CapacityRule result = UNKNOWN;
            for (CapacityRule capacityRule : CapacityRule.values()) {
                if (capacityRule.id == id) {
                    result = capacityRule;
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Capacity determination enumeration.
     */
    public enum CapacityDetermination {
        PHYSICAL_OR_CONFIGURED ("Physical or Configured", 0),
        USABLE ("Usable", 1),
        UNKNOWN ("<Unknown>", 2);

        /** The capacity determination user-visible name. */
        public final String name;

        /** The capacity determination internal ID. */
        public final int id;

        /**
         * Constructor.
         * 
         * @param name the capacity determination user-visible name
         * @param id the capacity determination internal ID
         */
        private CapacityDetermination (String name, int id) {
            this.name = name;
            this.id = id;
        }

        /**
         * Returns a CapacityDetermination object matching the serialized value.
         * 
         * @param name the CapacityDetermination name
         * @return a CapacityDetermination object matching the name
         */
        public static CapacityDetermination fromName (String name) {
            // Lookup is exact and case-sensitive. An unmatched name gives UNKNOWN.
            CapacityDetermination result = UNKNOWN;
            if ((name != null) && (!name.isEmpty())) {
                for (CapacityDetermination capDetermination : CapacityDetermination.values()) {
                    if (capDetermination.name.equals (name)) {
                        result = capDetermination;
                        break;
                    }
                }
            }
            return result;
        }

        /**
         * Returns a CapacityDetermination object matching the internal ID.
         *
         * @param id the CapacityDetermination ID
         * @return a CapacityDetermination object matching the ID
         */
        public static CapacityDetermination fromId (int id) {
            CapacityDetermination result = UNKNOWN;
            for (CapacityDetermination capDetermination : CapacityDetermination.values()) {
                if (capDetermination.id == id) {
                    result = capDetermination;
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Reservation enumeration.
     */
    public enum Reservation {
        NO_RESERVATION("No Reservation", 0),
        RESERVATION("Reservation", 1),
        UNKNOWN("<Unknown>", 2);

        /** The reservation user-visible name. */
        public final String name;

        /** The reservation internal ID. */
        public final int id;

        /**
         * Constructor.
         *
         * @param name the reservation user-visible name
         * @param id the reservation internal ID
         */
        private Reservation (String name, int id) {
            this.name = name;
            this.id = id;
        }

        /**
         * Returns a Reservation object matching the serialized value.
         *
         * @param name the Reservation name
         * @return a Reservation object matching the name
         */
        public static Reservation fromName(String name) {
            // Lookup is exact and case-sensitive. An unmatched name gives UNKNOWN.
            Reservation result = UNKNOWN;
            if ((name != null) && (!name.isEmpty())) {
                for (Reservation reservation : Reservation.values()) {
                    if (reservation.name.equals(name)) {
                        result = reservation;
                        break;
                    }
                }
            }
            return result;
        }

        /**
         * Returns a Reservation object matching the internal ID.
         *
         * @param id the Reservation ID
         * @return a Reservation object matching the ID
         */
        public static Reservation fromId(int id) {
            // An id matching no constant yields UNKNOWN.
            Reservation result = UNKNOWN;
            for (Reservation reservation : Reservation.values()) {
                if (reservation.id == id) {
                    result = reservation;
                    break;
                }
            }
            return result;
        }
    }

    /**
     * CiqNamedSettingName enumeration.
     */
    private enum CiqNamedSettingName {
        /**
         * These strings are the keys written to and read from the serialized form. Changing one
         * makes previously stored values of that setting unreadable, and they fall back to
         * defaults.
         */
        CALCULATION_TYPE ("time_remaining_calculation_type"),
        TIME_REMAINING_DAYS ("time_remaining_score_days"),
        STRESSED_CAPACITY_DETECTION_CPU_THRESHOLD ("stressed_capacity_detection_cpu_threshold"),
        STRESSED_CAPACITY_DETECTION_MEM_THRESHOLD ("stressed_capacity_detection_mem_threshold"),
        STRESSED_CAPACITY_VM_DETECTION_THRESHOLD ("stressed_capacity_vm_detection_threshold"),
        /**
         * No case in deserialization handles this name, and serialization never writes it, so a
         * "forecast_days" entry is ignored.
         */
        FORECAST_DAYS ("forecast_days"),
        FORECAST_METHOD ("forecast_method"),
        CAPACITY_RULE ("capacity_rule"),
        CAPACITY_DETERMINATION ("capacity_determination"),
        USE_HIGH_AVAILABILITY ("use_high_availability"),
        USABLE_MAX_BUF ("usable_max_buf"),
        RESERVATION ("reservation"),
        /**
         * This is the result for any unrecognised key. The deserialization switch skips it.
         */
        UNKNOWN ("<Unknown>");

        /** The setting name: user-visible and serialized. */
        public final String name;

        /**
         * Constructor.
         * 
         * @param name the setting name
         */
        private CiqNamedSettingName (String name) {
            this.name = name;
        }

        /**
         * Returns a CiqNamedSettingName object matching the serialized value.
         * 
         * @param name the CiqNamedSettingName name
         * @return a CiqNamedSettingName object matching the name
         */
        public static CiqNamedSettingName fromName (String name) {
            // Matching is exact, with no trimming. A key with surrounding spaces is therefore
            // treated as unknown.
            CiqNamedSettingName result = UNKNOWN;
            if ((name != null) && (!name.isEmpty())) {
                for (CiqNamedSettingName settingName : CiqNamedSettingName.values()) {
                    if (settingName.name.equals (name)) {
                        result = settingName;
                        break;
                    }
                }
            }
            return result;
        }
    }
}
