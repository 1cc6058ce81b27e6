package com.galvarex.alive.common.util;

import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.dataobject.vm.VMConstants;

import java.io.File;
import java.net.InetAddress;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Node;

public class CommonUtils {
    // 1-Jan-2000 in epoch milliseconds
    private final static long y2k = 946684800000L;
    /**
     * Thirty days in milliseconds: 1000 * 3600 * 24 * 30 = 2,592,000,000. The factors are long
     * because this product is larger than Integer.MAX_VALUE (2,147,483,647) and would overflow in
     * int arithmetic.
     */
    private final static long FUTURE_DATA_ACCEPTED = 1000L * 3600L * 24L * 30L;


    /**
     * Generate unique metric id key, combination of resource id and attribute key id.
     * The Id is a long, the most significant 32 bits is resourceId, and the least significant 32 bits is attribute key id
     * @param resId
     * @param attrKeyId
     * @return metric key id
     */
    public static long convertToMetricId(int resId, int attrKeyId) {
        // The mask stops a negative attrKeyId from being sign-extended into the high 32 bits,
        // where it would overwrite resId. Example: resId 5 and attrKeyId 7 give 5 * 2^32 + 7 =
        // 21474836487.
        return (((long)resId << 32) | (attrKeyId & 0xFFFFFFFFL));
    }

    /**
     * Get the attribute key id from metric id
     * @param metricId
     * @return the attrKey id
     */
    public static int getAttributeKeyId(long metricId) {
        // The narrowing cast keeps only the low 32 bits, which reverses the mask in
        // convertToMetricId.
        return (int) metricId;
    }

    /**
     * Get the resource id from metric id
     * @param metricId
     * @return the resourceId
     */
    public static int getResourceId(long metricId) {
        // Arithmetic shift followed by a cast returns the high 32 bits, so a negative resource id
        // also survives the round trip.
        return (int) (metricId >> 32);
    }
    /**
     * Check the resource name.
     * @param resourceName Resource Name.
     * @return boolean true for success, false for failure.
     */
    public static boolean isValidResourceName(String resourceName) {
        boolean validFlag = false;

        if (StringUtils.isNotBlank(resourceName)) {
            validFlag = true;
        }

        return validFlag;
    }

    /**
     * Check the resource key.
     * @param resourceKey Resource Key.
     * @return boolean true for success, false for failure.
     */
    public static boolean isValidResourceKey(ResourceKey resourceKey) {
        boolean validFlag = false;
        if (resourceKey != null) {
            // A key is valid only if it has a non-blank name or at least one identifier, and also
            // a non-blank resource kind and adapter kind. getIdentifiers() is called directly
            // here, so a null identifier collection throws.
            if (!(StringUtils.isBlank(resourceKey.getResourceName()) && resourceKey.getIdentifiers().isEmpty())) {
                if (StringUtils.isNotBlank(resourceKey.getResourceKind()) && StringUtils.isNotBlank(resourceKey.getAdapterKind())) {
                    validFlag = true;
                }
            }
        }

        return validFlag;
    }

    /**
    * Check the Event class name.
    * @param eventClassName Event Class Name.
    * @return boolean true for success, false for failure.
    */
   public static boolean isValidEventClassName(String eventClassName) {
       boolean validFlag = false;

       if (StringUtils.isNotBlank(eventClassName)) {
           validFlag = true;
       }

       return validFlag;
   }
   /**
    * Check the Event subclass name.
    * @param eventSubClassName Event SubClass Name.
    * @return boolean true for success, false for failure.
    */
   public static boolean isValidEventSubClassName(String eventSubClassName) {
       boolean validFlag = false;

       if (StringUtils.isNotBlank(eventSubClassName)) {
           validFlag = true;
       }

       return validFlag;
   }
    /**
     * Check the resource kind key.
     * @param resourceKindKey Resource Kind Key.
     * @return boolean true for success, false for failure.
     */
    public static boolean isValidResourceKindKey(String resourceKindKey) {
        boolean validFlag = false;

        if (StringUtils.isNotBlank(resourceKindKey)) {
            validFlag = true;
        }

        return validFlag;
    }

   /**
     * Check the attribute key.
     * @param attributeKey Attribute Key.
     * @return boolean true for success, false for failure.
     */
    public static boolean isValidAttributeKey(String attributeKey) {
        // Only null, empty, or a value containing a single quote is rejected. Unlike the
        // isNotBlank checks, a string of spaces passes.
        if (attributeKey == null || attributeKey.isEmpty() || attributeKey.contains("'")) {
            return false;
        }
        return true;
    }    
	
	
	/**
     * Check the message.
     * @param message Message.
     * @return boolean true for success, false for failure.
     */
    public static boolean isValidMessage(String message) {
        boolean validFlag = false;
        if (StringUtils.isNotBlank(message)) { validFlag = true; }

        return validFlag;
    }

    /**
     * Check the resource instance ID.
     * @param resourceID Resource ID.
     * @return boolean true for success, false for failure.
     */
    public static boolean isValidResourceId(int resourceID) {
        boolean validFlag = false;

        // Accepts only positive ids; zero and negative ids fail.
        if (resourceID >= 1 && resourceID <= Integer.MAX_VALUE) {
            validFlag = true;
        }

        return validFlag;
    }

    /**
     * Check the attribute key instance ID.
     * @param attrKeyId Attribute Key ID.
     * @return boolean true for success, false for failure.
     */
    public static boolean isValidAttributeKeyId(int attrKeyId) {
        boolean validFlag = false;

        if (attrKeyId >= 1 && attrKeyId <= Integer.MAX_VALUE) {
            validFlag = true;
        }

        return validFlag;
    }

    /**
     * Check the criticality ID.
     * @param criticalityLevel Criticality Level.
     * @return boolean true for success, false for failure.
     */
    public static boolean isValidCriticalityLevel(int criticalityLevel) {
        boolean validFlag = false;

        // Valid levels are 0 to 4 inclusive.
        if (criticalityLevel >= 0 && criticalityLevel <= 4) {
            validFlag = true;
        }

        return validFlag;
    }

    /**
     * Check the event class ID
     * @param eventClass Event Class
     * @return boolean true for success, false for failure.
     */
    public static boolean isValidEventClass(int eventClass) {
        boolean validFlag = false;
        
        // Valid classes are 0 to 5 inclusive.
        if (eventClass >= 0 && eventClass <= 5) {
            validFlag = true;
        }
        
        return validFlag;
    }
 
    /**
     * Check the event sub class ID
     * @param eventSubClass Event Sub-Class
     * @return boolean true for success, false for failure.
     */
    public static boolean isValidEventSubClass(int eventSubClass) {
        boolean validFlag = false;
        
        // Valid sub-classes are 0 to 10 inclusive.
        if (eventSubClass >= 0 && eventSubClass <= 10) {
            validFlag = true;
        }
        
        return validFlag;
    }
    /**
     * Construct the where clause condition. Please note that in the
     * values when for range but are contiguous form range, ex. (1, 2, 3),
     * it is perfectly fine as it would just end up being (1 <= x <=3) and does not
     * make the statement wrong.
     * @param values List of values to check.
     * @param var the variable to compare to.
     * @return The where clause condition string.
     */
    public static String constructWhereClauseCondition(List<Integer> values, String var) {
        // Null or empty input gives "1=0", which is always false and matches no rows. Non-empty
        // lists are sorted in place below, so the caller's list is reordered, and an unmodifiable
        // list throws UnsupportedOperationException.
        if (values == null || (values != null && values.isEmpty())) {
            return "1=0";
        }

        if (values.size() == 1)
        {
            return constructCondition(values.get(0), values.get(0), var);
        }

        // sort the values first.
        Collections.sort(values);

        Integer lowerRange = values.get(0);
        Integer upperRange = null;

        String expr = "";

        // Walks adjacent pairs of the sorted values and closes a range wherever the gap is more
        // than 1. Example: [1,2,3,7,9] with var x gives " ((1 <= x and x <= 3) or (x = 7) or (x =
        // 9)) ".
        for (int i = 0; i < values.size() - 1; i++) {
            upperRange = values.get(i+1);
            String condition = "";
            
            if ((upperRange.intValue() - values.get(i).intValue()) > 1)  {
                // not contiguous.
                upperRange = values.get(i);
                condition = constructCondition(lowerRange, upperRange, var);
                lowerRange = values.get(i+1);
                
                // check if end of list.
                if (i+1 == values.size() -1) {
                    // add the last value.
                    condition += (" or " + constructCondition(lowerRange, lowerRange, var));
                }

            } else {
                // contiguous.
                if (i+1 == values.size() -1) {
                    upperRange = values.get(i+1);
                    condition = constructCondition(lowerRange, upperRange, var);
                }
            }    
            
            if (!condition.isEmpty()) {
                if (expr.isEmpty()) {
                    expr += condition;
                } else {
                    expr += (" or " + condition);
                }
            }
        }


        // The surrounding spaces and parentheses let the result be joined with other conditions by
        // and/or without changing precedence.
        return String.format(" (%s) ", expr);
    }

    private static String constructCondition(Integer lowerRange, Integer upperRange, String var) {
        String condition = "";

        if (lowerRange == upperRange) {
            condition = ("(" + var + " = " + lowerRange + ")");
        } else {
            condition = "(" + lowerRange + " <= " + var + " and " + var + " <= " + upperRange + ")";
        }


        return condition;
    }

    public static String getValuesForInClause(Collection<Integer> values) {
        // Each value is quoted and the trailing comma removed, so [3,4] gives "'3','4'". An empty
        // collection gives a single quoted empty value, which keeps an IN list syntactically
        // complete. A null collection throws.
        String s = values.isEmpty() ? "''," : "";
        for (Integer i : values) {
            s += "'" + i + "',";
        }
        return s.substring(0, s.length() - 1);
    }

    /**
     * Use this when some field can be compared with a number of values.
     * It will use the IN syntax.
     *
     * @param field The DB field to compare with.
     * @param values A number of values to be used in the IN clause.
     * @return The IN statement, or a false condition if there are no values.
     */
    public static String generateInStatement(String field, Collection<?> values) {
        StringBuilder hql = new StringBuilder(512);
        hql.append("(");
        // An empty collection gives "( 1=0 )", which matches no rows.
        if (values.size() > 0) {

            hql.append(field);
            hql.append(" IN (");
            Iterator<?> it = values.iterator();
            // The index drives the grouping and line breaks, while the iterator supplies the
            // values; both advance once per pass.
            for (int i = 0; i < values.size(); i++) {
                Object o = it.next();
                String value = o.toString();
                // split the values into IN lists of 999 items each.
                if (i % 999 != 0) {
                    // every certain number make a new line
                    hql.append(",");
                    // A line break after every 20 values keeps long statements readable.
                    if (i % 20 == 0) {
                        hql.append("\n");
                    }
                }
                else {
                    // Every 999 values a new "OR field IN (" group starts, so no single IN list
                    // holds more than 999 entries. Example: 1500 values give "(f IN (v0..v998) OR
                    // f IN (v999..v1499))".
                    if (i > 0) {
                        hql.append(") OR " + field + " IN (");
                    }
                }
                // Numbers are inserted as written. Everything else is quoted with embedded single
                // quotes doubled, so it's becomes 'it''s'.
                if (o instanceof Number) {
                    hql.append(value);
                }
                else {
                    hql.append("'"+value.replace("'", "''")+"'");
                }

            }
            hql.append(")");
        }
        else {
            hql.append(" 1=0 ");

        }
        hql.append(")");
        return hql.toString();

    }

    /**
     * Any lookup failure is swallowed and an empty string is returned.
     */
    public static String getIpAddress() {
        String ipAddress = "";
        
        try {
            InetAddress thisIp = InetAddress.getLocalHost();
            ipAddress = thisIp.getHostAddress();
        } catch (Exception ex) {
        }
        
        return ipAddress;
    }

        /**
         * Uses an identity transform to write the DOM node to the file. Failures are printed to
         * stderr and not thrown, so the caller cannot tell whether the file was written.
         */
        public static void writeXmlFile(Node doc, String filename) {
        try {
            Source source = new DOMSource(doc);
            File file = new File(filename);
            Result result = new StreamResult(file);

            // Write the DOM document to the file
            Transformer xmlTransformer = TransformerFactory.newInstance().newTransformer();

            xmlTransformer.transform(source, result);
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Precision depends on magnitude: 1000 and above are shown as whole numbers, 100 to 999.x with
     * one decimal, and everything else with two. Example: 1234.6 gives "1235".
     */
    public static String convertFPNumber(double d) {
        String retVal = "";

        if (d >= 1000) {
            retVal = String.valueOf((long) customRound(d, 0));
        } else if (d >= 100) {
            retVal = String.valueOf(customRound(d, 1));
        } else {
            retVal = String.valueOf(customRound(d, 2));
        }

        return retVal;
    }

    /**
     * Adds half a unit in the last place, then truncates through a long cast. Example:
     * round(2.345, 2) scales by 100 and adds 0.005, giving 2.35 up to floating-point error.
     * A negative value is rounded by its magnitude, as the cast truncates toward zero.
     */
    public static double round(double d, int precision) {
        if (d < 0.0D) {
            return -round(-d, precision);
        }
        double l = 1.0D;

        for (int i = 0; i < precision; ++i) {
            l *= 10.0D;
        }

        double e = (precision == 0) ? 0.5D : 0.5D / l;

        return ((long) ((d + e) * l)) / l;
    }

    /**
     * Keeps precision significant digits after any leading zeros in the fraction, instead of a
     * fixed number of decimal places. Example: customRound(0.00123, 2) gives 0.0012.
     */
    public static double customRound(double d, int precision) {
        // Zero returns early because the zero-counting loop below would never end on 0: zero times
        // 10 stays zero.
        if (d == 0.0D) {
            return 0.0D;
        }
        if (d < 0.0D) {
            return -customRound(-d, precision);
        }

        double zeroCountMult = 1.0D;
        double dc = d;
        int zeroCount = 0;
        // Counts leading zeros in the fractional part; 20.05 gives a count of 1 and 0.00123 a
        // count of 2.
        while (((long) (dc * 10.0D)) % 10L == 0L) {
            dc *= 10.0D;
            zeroCountMult *= 10.0D;
            ++zeroCount;
        }

        double precMult = 1.0D;

        for (int i = 0; i < precision; ++i) {
            precMult *= 10.0D;
        }

        // mant is the integer part. exp is the fraction scaled so its first non-zero digit sits
        // just after the decimal point.
        double mant = (long)d;
        double exp = (d - (long)d) * zeroCountMult;

        if (exp != 0.0D) {
            double e = (precision == 0) ? 0.5D : 0.5D / precMult;

            exp = ((long) ((exp + e) * precMult)) / precMult;

            double finalNum = mant + exp / zeroCountMult;

            // The final rounding happens at precision + zeroCount places, so the leading zeros do
            // not use up the requested digits.
            return round(finalNum, precision + zeroCount);
        }

        return mant;
    }

    /**
     * Rejects timestamps before 1 Jan 2000 UTC (946684800000 ms) and timestamps more than 30 days
     * past the current clock. It throws an unchecked RuntimeException, so callers are not forced
     * to handle it.
     */
    public static void validateTimestamp(long timestamp) throws RuntimeException {
        if (timestamp < y2k) {
            throw new RuntimeException("Date for storage cannot be before 1-Jan-2000.  This value is " + timestamp + " which is " + new Date(timestamp).toString());
        }
        if (timestamp > System.currentTimeMillis() + FUTURE_DATA_ACCEPTED) {
            throw new RuntimeException("Date for storage cannot be after current date for more than 30 days.  Actual value is " + timestamp + " which is " + new Date(timestamp).toString());
        }
    }

    /**
     * Util method to determine if the adapter is vCenter and resource kind key is supported in VUI tree,
     * or if the resource kind type is 8
     * @param adapterKindKey
     * @param resourceKindKey
     * @param resourceKindType
     * @return true or false
     */
	public static boolean isVSphereUIResource(String adapterKindKey, String resourceKindKey, Integer resourceKindType) {
		
        // True for the "VMWARE" adapter with a supported resource kind, or for any adapter whose
        // kind type is 8. A null kind type only makes the second test false.
        return (("VMWARE".equals(adapterKindKey) && 
        		VMConstants.VSPHERE_UI_SUPPORTED_RES_KINDS.contains(resourceKindKey)) ||
        		(resourceKindType != null && resourceKindType.intValue() == 8));
        }

}
