package com.galvarex.alive.common.rmi;

import com.galvarex.alive.common.adapter3.MetricKey;
import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.communication.MetricHistogram;
import com.galvarex.alive.common.communication.MetricShortInfo;
import com.galvarex.alive.common.communication.ResourceDetail;
import com.galvarex.alive.common.communication.SparkLineData;
import com.galvarex.alive.common.dataobject.DataPointList;
import com.galvarex.alive.common.dataobject.Threshold;
import com.galvarex.alive.common.dataobject.TimeRange;
import com.galvarex.alive.common.dt.DTType;
import com.galvarex.alive.common.util.DataDecomposerParameters;
import com.galvarex.alive.common.util.MetricDataDecompositionObject;
import com.galvarex.alive.common.util.Pair;
import com.galvarex.alive.common.util.filter.ResourceFilter;
import com.vmware.vcops.alerts.badges.NamedSettings;
import com.vmware.vcops.common.dto.PolicyChangedObject;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Remote interface for reading metric, health, resource, relationship, license and policy data
 * over RMI. Every method declares RemoteException, as java.rmi requires of remote methods, and
 * VcopsDataException for failures on the serving side, so callers must handle both. Arguments and
 * results cross the wire by serialization, so every parameter and return type used here must be
 * serializable. CommonUtils.convertToMetricId, getResourceId and getAttributeKeyId convert between
 * a long metric id and its resource id and attribute key id.
 */
public interface VcopsDataInterface extends Remote {

    /**
     * Check if the interface is available.
     * @return true if available.
     * @throws RemoteException
     */
    public boolean isInterfaceAvailable()
            throws RemoteException, VcopsDataException;

    /**
     * Obtain the metric data for the specified parameters.
     * @param metricId Id of the metric
     * @param startTime Start time in epoch milliseconds
     * @param endTime End time in epoch milliseconds
     * @return the metric data object
     * @throws RemoteException
     */
    public DataPointList getMetricData(long metricId,                                    
                                            long startTime,
                                            long endTime)
                    throws RemoteException, VcopsDataException;

    /**
     * Get the metric data for multiple metrics for the requested rollup.
     * @param metricId IDs of the metrics to obtain the data for.
     * @param rollupType Rollup type as defined in RollupFilter.
     * @param startTime Start of the time range.
     * @param endTime End time of the time range
     * @param interval The interval for the rollup.
     * @return Map of metric id and data point list.
     * @throws RemoteException
     * @throws VcopsDataException
     */
    public Map<Integer, DataPointList> getMetricData(Collection<Integer> metricId,
                                                                            int rollupType,
                                                                            long startTime,
                                                                            long endTime,
                                                                            int interval)
            throws RemoteException, VcopsDataException;

    /**
     * Obtain the metric data along with dynamic threshold for the specified parameters.
     * @param metricId Id of the metric
     * @param startTime Start time in epoch milliseconds
     * @param endTime End time in epoch milliseconds
     * @param isIncludeForecast Boolean to include dynamic threshold forecast after endTime if should match
     * the dynamic threshold value if not included in the memory.  If false, only the dynamic threshold values
     * that were in memory of FSDB between start time and end time will be returned.
     * @param confidence Confidence value.  If not included in memory, it should be 0
     * @param isIncludeHighBand Boolean to include high band value if true.
     * @return DataPointList and DataPointList Pair object.  The second DataPointList list is the
     * dynamic threshold array.
     * @throws RemoteException
     */
    public Pair<DataPointList, DataPointList> getMetricDataAndDT(long metricId,
                                            long startTime,
                                            long endTime,
                                            boolean isIncludeForecast,
                                            Long virtualTime, // Setting this value to 0 will make the method returning all the available values
                                            boolean isIncludeActualDT,
                                            double confidence,
                                            boolean isIncludeHighBand,
                                            DTType dtType)
                    throws RemoteException, VcopsDataException;

    /**
     * Get the health and current workload for the given resources.
     * @param resourceIds List of the resource Ids to obtain the data for.
     * @param startTime Start in epoch milliseconds
     * @param endTime End in epoch milliseconds
     * @return Map of resourceId as key and DataPointList as value.
     * @throws RemoteException
     * @throws VcopsDataException
     */
    public Map<Integer, DataPointList> getWeatherMapData(Collection<Integer> resourceIds,
                                                                            long startTime,
                                                                            long endTime)
            throws RemoteException, VcopsDataException;

    /**
     * Obtain the metric data with distribution density histogram for the specified parameters.
     * @param metricId Id of the metric
     * @param startTime Start time in epoch milliseconds
     * @param endTime End time in epoch milliseconds
     * @param onlyNewData Flag to indicate whether only new data is used
     * @return the metric histogram.
     * @throws RemoteException
     */
    public MetricHistogram getMetricDistributionDensityHistogram(long metricId,
                                            long startTime,
                                            long endTime,
                                            boolean onlyNewData)
            throws RemoteException, VcopsDataException;

    /**
     * Get the metric data for the requested metric along with associated DT and alarm objects.
     * @param resourceId Id of the resource
     * @param attrKeyId Id of the attribute key
     * @param startTime Start point
     * @param endTime End point
     * @param needDT Flag to indicate whether the dynamic threshold is needed
     * @param discardSameValue Flag to indicate whether repeated values are discarded
     * @return the sparkline data.
     * @throws RemoteException
     */
    public SparkLineData getSparkLineMetricDataDtAlarm(int resourceId,
                                                                                int attrKeyId,
                                                                                long startTime,
                                                                                long endTime,
                                                                                boolean needDT,
                                                                                boolean discardSameValue)
            throws RemoteException, VcopsDataException;

    /**
     * Overload of getMetricDataAndDT that names the metric by ResourceKey and MetricKey instead of
     * a numeric metric id. The remaining parameters are in the same order as the id-based form, so
     * a call can switch between the two by replacing only the first argument. As in that form, the
     * first list of the pair holds the metric data and the second holds the dynamic threshold
     * values.
     */
    public Pair<DataPointList, DataPointList> getMetricDataAndDT(ResourceKey resourceKey,
            MetricKey metricKey,
            long startTime,
            long endTime,
            boolean isIncludeForecast,
            Long virtualTime, // Setting this value to 0 will make the method returning all the available values
            boolean isIncludeActualDT,
            double confidence,
            boolean isIncludeHighBand,
            DTType dtType)
                    throws RemoteException, VcopsDataException;

    /**
     * Get the number of alarms for the requested options for the resource.
     * @param resourceId Resource Id to obtain the data for
     * @param startTime Start time in epoch milliseconds
     * @param endTime End time in epoch milliseconds
     * @param includeTotalAlarms Boolean to indicate whether to include the total number of alarms or not.
     * @param includeNewAlarms Boolean to indicate whether to include the new alarms that start time between
     * startTime and endTime.
     * @return the alarm count data points.
     */
    public DataPointList getTotalOrNewAlarmsMetricDataForResource(Integer resourceId,
                                            long startTime,
                                            long endTime,
                                            boolean includeTotalAlarms,
                                            boolean includeNewAlarms)
                    throws RemoteException, VcopsDataException;

    /**
     * Obtain the resource projection metrics and baseline metrics data with DT for the given parameters.
     * @param projectionResourceId The projection resource Id that its metric to be obtained
     * @param metricIds Metrics for the projection resource that the data is returned
     * @param startTime Start time in epoch milliseconds
     * @param endTime End time in epoch milliseconds
     * @param maxDataSize Maximum number of data points
     * @param needDT Boolean to indicate whether the dynamic threshold is needed
     * @param dtType Dynamic threshold type
     * @param policyName Policy name to use to obtain the projection and base metrics
     * @return Map of metricId as key, and Pair<DataPointList, DataPointList> as value.  The first data point list
     * is the resource metric data.  The second data point list is the base metric data.
     * @throws RemoteException
     */
    public Map<Integer, Pair<DataPointList, DataPointList>> getResourceMetricsAndProjectionBaseLine(
                                        Integer projectionResourceId,
                                        Collection<Integer> metricIds,
                                        long startTime,
                                        long endTime,
                                        int maxDataSize,
                                        boolean needDT,
                                        DTType dtType,
                                            String policyName)
            throws RemoteException, VcopsDataException;

    /**
     * Get the current health for the specified resources.
     * @param resourceIds Resource ids to obtain the data for.
     * @return Map of resource id and current health.
     * @throws RemoteException
     * @throws VcopsDataException
     */
    public Map<Integer, Double> getCurrentHealthsFromMemory(Collection<Integer> resourceIds)
            throws RemoteException, VcopsDataException;

    /**
     * Get the historical health values of specified resources.
     * @param resourceIds Resource ids to obtain the data for.
     * @param startTime Start time in milliseconds
     * @param endTime End time in milliseconds
     * @return Map of resource id and health value.
     * @throws RemoteException
     * @throws VcopsDataException
     */
    public Map<Integer, Double> getLastHealthsFromFSDB(Collection<Integer> resourceIds, long startTime, long endTime, int period)
            throws RemoteException, VcopsDataException;

    /**
     * Generate the computed metrics data for the preview.
     * @param formula The computed metrics formula
     * @param resourceKindId Resource kind id
     * @param startTime Start time in milliseconds
     * @param endTime End time in milliseconds
     * @param numOfDataPoints Number of data points to select from the returned one.
     * @param skipOutOfRange Whether skip out of range value
     * @return the data point list
     * @throws RemoteException
     */
    public DataPointList generateComputedMetricPreview(String formula, int resourceKindId, long startTime, long endTime,
            int numOfDataPoints, boolean skipOutOfRange)
                    throws RemoteException, VcopsDataException;

    /**
     * Get the current metric values from memory.
     * @param metricId metric ids
     * @return Map of  metric data object
     * @throws RemoteException
     * @throws VcopsDataException
     */
    public Map<Long, Pair<Long, Double>> getMetricValuesFromMemory(Collection<Long> metricId)
            throws RemoteException, VcopsDataException;

    /**
     * Gets the decomposition object used to display the decomposition data.
     * @param sortedPairList
     * @param startTime
     * @param endTime
     * @param confidence
     * @param isIncludeHighBand
     * @param dataDecompositionParameters
     * @return MetricDataDecompositionObject that contains the metric data and decomposition data.
     * @throws RemoteException
     * @throws VcopsDataException
     */
    public MetricDataDecompositionObject getDecompositionObject(List<Pair<Integer, Integer>> sortedPairList, Long startTime,
            Long endTime, double confidence, boolean isIncludeHighBand,
            DataDecomposerParameters dataDecompositionParameters)
            throws RemoteException, VcopsDataException;

    /**
     * The metric ids go in as Integer but the result is keyed by Long. A lookup on this map with
     * an Integer key never matches, because Integer.equals(Long) is false in Java; widen the id to
     * long before calling get. resourceKindId is boxed, so the signature itself permits null.
     */
    public Map<Long, MetricShortInfo> getMetricDetails(Collection<Integer> metricIds, Integer resourceKindId)
            throws RemoteException, VcopsDataException;

    /**
     * Retrieve details about the resources.
     * @param resourceIds The resource Ids
     * @return the list of resource detail.
     * @throws RemoteException
     * @throws VcopsDataException
     */
    public Collection<ResourceDetail> getResourceDetails(Collection<Long> resourceIds)
            throws RemoteException, VcopsDataException;

    /**
     * Retrieve details about the resources that qualify for the filter.
     * @param resourceFilters Resource filters
     * @param sortedCriteria How to sort the collection.
     * @param resourceKindIds Resource kind ids
     * @param statusIds Resource status ids
     * @return the list of resource detail.
     * @throws RemoteException
     * @throws VcopsDataException
     */
    public Collection<ResourceDetail> getResourceDetails(Collection<ResourceFilter> resourceFilters,
            String sortedCriteria, Set<Integer> resourceKindIds, Set<Integer> statusIds)
            throws RemoteException, VcopsDataException;

    /**
     * Counterpart of the filter-based getResourceDetails. It takes the same filters, sort
     * criteria, kind ids and status ids, plus an epochTime.
     */
    public Collection<ResourceDetail> getResourceDetailsHistory(Collection<ResourceFilter> resourceFilters,
            String sortedCriteria, Set<Integer> resourceKindIds, Set<Integer> statusIds, long epochTime)
            throws RemoteException, VcopsDataException;

    /**
     * Retrieve the resource details
     * @param resourceId The resource Id
     * @param metricIds The metric Ids to obtain the current values
     * @return the resource detail object.
     * @throws RemoteException
     * @throws VcopsDataException
     */
    public ResourceDetail getResourceDetails(int resourceId, Set<Integer> metricIds)
            throws RemoteException, VcopsDataException;
    /**
     * Chooses the reported values by string keys rather than by metric ids. includeInfo and
     * includeAlert each control whether that part is asked for in the returned detail.
     */
    public ResourceDetail getResourceDetails(int resourceId, Set<String> keys, boolean includeInfo, boolean includeAlert)
            throws RemoteException, VcopsDataException;

    /**
     * Batch form of the key-based lookup. The result is keyed by resource id as Integer, matching
     * the Integer ids passed in.
     */
    public Map<Integer, ResourceDetail> getResourceDetails(Collection<Integer> resourceIds, Set<String> keys, boolean includeInfo, boolean includeAlert)
            throws RemoteException, VcopsDataException;
    /**
     * Single-resource, key-based counterpart that also takes an epochTime.
     */
    public ResourceDetail getResourceDetailsHistory(int resourceId, Set<String> keys, boolean includeInfo, boolean includeAlert, long epochTime)
            throws RemoteException, VcopsDataException;

    /**
     * Retrieve the data points of the given metrics of a resource.
     * @param resourceId The resource Id
     * @param metricIds The metric Ids to query for data
     * @param startTime Start time in epoch milliseconds
     * @param endTime The end time of the period to query against
     * @throws RemoteException
     * @throws VcopsDataException
     */
    public Map<Integer, DataPointList> getDataPoints(Integer resourceId, Set<Integer> metricIds, long startTime, long endTime)
            throws RemoteException, VcopsDataException;
    /**
     * Obtain the resources breach times.  If breach time is 0, it means that the resources are not breaching and will not breach in the future.
     * If breach time is a negative number, it means that the resources have already breached.  Breach time of a long min value means that the resources
     * cannot be calculated.
     * @param resourceIds The resource Ids
     * @return Map of resource id as key and breach time as value
     * @throws RemoteException
     * @throws VcopsDataException
     */
    public Map<Integer, Long> getResourcesBreachTime(Collection<Integer> resourceIds)
            throws RemoteException, VcopsDataException;

    /**
     * Obtain the breach origin times.  If breach origin is 0, it means workload is never breached.  Otherwise
     * it is the breach starting time.
     * @param resourceId The resource Id
     * @return Map of resource id as key and breach time as value
     * @throws RemoteException
     * @throws VcopsDataException
     */
    public Map<Integer, Long> getWorkloadBreachTime(Integer resourceId)
            throws RemoteException, VcopsDataException;
    /**
     * Retrieve the parents and children details about the resource.
     * @param resourceId The resource Id.
     * @param parentResourceKindIds The desired parent resource kind ids
     * @param childResourceKindIds The desired child resource kind ids
     * @param minDepth The minimum depth of relationship
     * @param maxDepth The maximum depth of relationship
     * @return the resource relationship detailed data.
     * @throws RemoteException
     * @throws VcopsDataException
     */
    public ResourceDetail getResourceRelationships(int resourceId,
                                                   Set<Integer> parentResourceKindIds,
                                                   Set<Integer> childResourceKindIds,
                                                   int maxDepth,
                                                   int minDepth)
            throws RemoteException, VcopsDataException;
    /**
     * Retrieve the parents and children details about the resource.
     * @param resourceId The resource Id.
     * @param parentResourceKindIds The desired parent resource kind ids
     * @param childResourceKindIds The desired child resource kind ids
     * @param minDepth The minimum depth of relationship
     * @param maxDepth The maximum depth of relationship
     * @param epochTime The epochTime
     * @return the resource relationship detailed data.
     * @throws RemoteException
     * @throws VcopsDataException
     */
    public ResourceDetail getResourceRelationshipsHistory(int resourceId,
                                                   Set<Integer> parentResourceKindIds,
                                                   Set<Integer> childResourceKindIds,
                                                   int maxDepth,
                                                   int minDepth,
                                                   long epochTime)
            throws RemoteException, VcopsDataException;
    /**
     * Retrieve the parents and children details about the resource.
     * @param resourceId The resource Id.
     * @param resourceFilters The desired resource kind and name patterns
     * @param minDepth The minimum depth of relationship
     * @param maxDepth The maximum depth of relationship
     * @return the resource relationship detailed data.
     * @throws RemoteException
     * @throws VcopsDataException
     */
    public ResourceDetail getResourceRelationshipsByKeys(int resourceId,
                                                   Map<String, Set<Pattern>> resourceFilters,
                                                   int maxDepth,
                                                   int minDepth,
                                                   Set<String> keys)
            throws RemoteException, VcopsDataException;
    /**
     * Retrieve the parents and children details about the resource.
     * @param resourceId The resource Id.
     * @param resourceFilters The desired resource kind and name patterns
     * @param minDepth The minimum depth of relationship
     * @param maxDepth The maximum depth of relationship
     * @param epochTime The epochTime in ms
     * @return the resource relationship detailed data.
     * @throws RemoteException
     * @throws VcopsDataException
     */
    public ResourceDetail getResourceRelationshipsHistoryByKeys(int resourceId,
                                                   Map<String, Set<Pattern>> resourceFilters,
                                                   int maxDepth,
                                                   int minDepth,
                                                   Set<String> keys,
                                                   long epochTime)
            throws RemoteException, VcopsDataException;

    /**
     * Determine if the current license is over limit.
     * @return true if over limit
     * @throws RemoteException
     * @throws VcopsDataException
     */
    public boolean isOverLimit() throws RemoteException, VcopsDataException;

    /**
     * Asked per resource kind id, unlike isOverLimit, which takes no argument.
     */
    public boolean isTimeRemainingStandard(int resourceKindId) throws RemoteException, VcopsDataException;


    /**
     * Get SDDC Resource Id from AdapterInstanceId, ResourceName and ResourceKindKey.
     * @param   resourceKey the resource key
     * @return  Integer the resource Id
     * @throws  RemoteException
     * @throws  VcopsDataException   */
    public Integer getResourceId(ResourceKey resourceKey) throws RemoteException, VcopsDataException;

    /**
     * Get SDDC Resource Id from VMware resourceId for vc/host/vm resource kinds.
     * @param   vcId the VMware resource id
     * @return  Integer the resource Id
     * @throws  RemoteException
     * @throws  VcopsDataException   */
    public Integer getVCResourceId(String vcId) throws RemoteException, VcopsDataException;

    /**
     * Get VMware Attribute Id from available MetricKey
     * @param   metricKey the metric key
     * @return  Integer the Attribute key Id
     * @throws  RemoteException
     * @throws  VcopsDataException   */
    public Integer getAttributeKeyId(MetricKey metricKey) throws RemoteException, VcopsDataException;

    /**
     * Load metrics to exclude from Root Cause Analysis
     * @return  Set the metric set
     * @throws  RemoteException
     * @throws  VcopsDataException   */
    public Set<Integer> getRootCauseExcludeMetrics() throws RemoteException, VcopsDataException;

    /**
     * Get available time ranges for the metrics
     * @param   metricIds
     * @return  Map of metric id and its time range
     * @throws  RemoteException
     * @throws  VcopsDataException   */
    public Map<Long, TimeRange> getAvailableTimerange(Collection<Long> metricIds) throws RemoteException, VcopsDataException;

    /**
     * Get the current workload values from memory.
     * @param resourceIds resource ids
     * @return Map of resource id and workload value
     * @throws RemoteException
     * @throws VcopsDataException
     */
    public Map<Integer, Double> getCurrentWorkloadsFromMemory(Collection<Integer> resourceIds)
            throws RemoteException, VcopsDataException;

	/**
     * Get DT Thesholds of MetricId at given times
     * @param resourceMetricTimeMap
     * @return Map of metricId  to thesholds at given time
     * @throws  RemoteException
     * @throws  VcopsDataException   */
    public Map<Integer, Map<Integer, Threshold>> getDTThresholds(Map<Integer, Map<Integer, Long>> resourceMetricTimeMap) throws RemoteException, VcopsDataException;
	
	/**
     * Retrieve all the policy and its association
     * @return an array List of type PolicyChangedObject
     * @throws  RemoteException
     * @throws  VcopsDataException   */
    public List<PolicyChangedObject> getAllPolicyAssociations() throws RemoteException, VcopsDataException;

    /**
     * Retrieve a policy based on the policy/namedSettings ID
     * @param policyId the ID of the namedSettings wanted
     * @return a NamedSettings object with all components
     * @throws  RemoteException
     * @throws  VcopsDataException   */
    public NamedSettings getEffectivePolicy(int policyId) throws RemoteException, VcopsDataException;

    /**
     * Member types of an interface are implicitly public and static, so this checked exception can
     * be created and caught without any implementing instance. Keeping it separate from
     * RemoteException lets callers tell server-side data failures apart from transport failures.
     * It is serialized back to the RMI caller, so both ends need this class.
     */
    public class VcopsDataException extends Exception {
        
        /**
         * Fixed serialVersionUID so both ends of the RMI link agree on the serialized form. If the
         * two sides hold different values, deserializing the exception fails with
         * InvalidClassException instead of delivering it.
         */
        private static final long serialVersionUID = -3995986500622055045L;

        public VcopsDataException() {
            super();
        }

        public VcopsDataException(String message) {
            super(message);
        }

        /**
         * Keeps the underlying failure as the cause. The cause is serialized along with the
         * exception, so it must be serializable as well.
         */
        public VcopsDataException(String message, Throwable cause) {
            super(message, cause);
        }        

    }

}
