package com.galvarex.alive.common.rmi;

import com.galvarex.alive.common.adapter3.DiscoveryParam;
import com.galvarex.alive.common.adapter3.DiscoveryResult;
import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.adapter3.ResourceStatusMap;
import com.galvarex.alive.common.adapter3.config.AlertTransmissionConfig;
import com.galvarex.alive.common.controller.AdapterDescribeIcons;
import com.galvarex.alive.common.controller.AdapterInstanceInfo;
import com.galvarex.alive.common.controller.AliveResourceInfo;
import com.galvarex.alive.common.controller.AliveSelfProgressInfo;
import com.galvarex.alive.common.controller.CollectorStateResult;
import com.galvarex.alive.common.controller.ControllerDiscovery;
import com.galvarex.alive.common.controller.ControllerStateResult;
import com.galvarex.alive.common.controller.LogFileContent;
import com.galvarex.alive.common.controller.LogFileResult;
import com.galvarex.alive.common.controller.StartStopParam;
import com.galvarex.alive.common.controller.SupportBundle;
import com.galvarex.alive.common.controller.TestParam;
import com.galvarex.alive.common.controller.TestResult;
import com.galvarex.alive.common.dataobject.DTHistoryInfo;
import com.galvarex.alive.common.dataobject.LogFileInfo;
import com.galvarex.alive.common.dataobject.ReplicationInfo;
import com.galvarex.alive.common.dataobject.events.EventBase;
import com.galvarex.alive.common.dt.DTCalcInfo;
import com.galvarex.alive.common.hibernate.dao.TagDAO;
import com.galvarex.alive.common.hibernate.util.ResourceInfo;
import com.galvarex.alive.common.logging.Log4jPropertiesConfig;
import com.galvarex.alive.common.util.CommonConstants;
import com.galvarex.alive.common.util.HealthTreeInfo;
import com.vmware.vcops.alerts.badges.NamedSettings;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Remote contract for calls into the controller. Every method declares RemoteException, which the
 * stub throws on transport failures, and VcopsControlException for failures the implementation
 * reports. AnalyticsControlInterface reuses this exception type, so its serialized form crosses
 * both remote links. The fixed serialVersionUID keeps that form stable: both ends deserialize the
 * class, and a different value on either side makes deserialization fail with
 * InvalidClassException.
 */
public interface VcopsControlInterface extends Remote {

	/**
	 * Exception thrown by methods of VcopsControlInterface.
	 */
	public static class VcopsControlException extends Exception {

		/**
		 * The serialVersionUID.
		 */
		private static final long serialVersionUID = -8929991389142693999L;

		public VcopsControlException(String message) {
			super(message);
		}

		/**
		 * Creates a new VcopsControlException instance.
		 */
		public VcopsControlException() {
			// Leaves the message null, so getMessage() returns null for exceptions built this way.
			super();
		}

		/**
		 * Creates a new VcopsControlException instance with a message and a cause.
		 */
		public VcopsControlException(String message, Throwable cause) {
			// The cause is serialized along with the exception, so its class must also be loadable
			// wherever the exception is deserialized.
			super(message, cause);
		}
	}

	/**
	 * A false result needs an answer from the remote side. An unreachable controller shows up as
	 * RemoteException, which callers must also read as unavailable.
	 */
	public boolean isInterfaceAvailable() throws RemoteException, VcopsControlException;

	public ControllerStateResult getControllerState() throws RemoteException, VcopsControlException;

	public void manualDescribe() throws RemoteException, VcopsControlException;
	
	public void configureAlertPlugin(Integer alertPluginId) throws RemoteException, VcopsControlException;

	public void deleteAlertPlugin(Integer alertPluginId) throws RemoteException, VcopsControlException;

	/**
	 * Returns TestResult, whereas the Analytics testAlertPlugin returns AlertPluginTestReply for
	 * the same AlertTransmissionConfig argument.
	 */
	public TestResult testAlertPlugin(AlertTransmissionConfig alertTransmission) throws RemoteException, VcopsControlException;

	/**
	 * alertIds comes before resourceIds. Both are Collection<Integer>, so swapping them still
	 * compiles.
	 */
	public void cancelAlert(Collection<Integer> alertIds, Collection<Integer> resourceIds) throws RemoteException, VcopsControlException;

	public void synchronizeBusinessServiceConfigWithResource(Collection<Integer> resourceIds) throws RemoteException, VcopsControlException;

	/**
	 * Loads (a.k.a Reloads) business service cache of given resources.
	 * 
	 * @param resourceIds Resource IDs whose business service cache will be reloaded.
	 * @param version Resource version number, used to check ordering of delete/update.
	 * @throws VcopsControlException
	 */
	public void reloadBusinessServiceCache(Collection<Integer> resourceIds, long version) throws RemoteException, VcopsControlException;

	/**
	 * Removes business service cache of given resources.
	 * 
	 * @param resourceIds Resource IDs whose business service cache will be removed.
	 * @param version Resource version number, used to check ordering of delete/update.
	 * @throws VcopsControlException
	 */
	public void removeBusinessServiceCache(Collection<Integer> resourceIds, long version) throws RemoteException, VcopsControlException;

	/**
	 * Lock business service calculation threads.
	 * 
	 * 
	 * @throws VcopsControlException
	 */
	public void lockBusinessServiceThreads() throws RemoteException, VcopsControlException;

	/**
	 * Unlock business service calculation threads. 
	 * 
	 * 
	 * @throws VcopsControlException
	 */
	public void unlockBusinessServiceThreads() throws RemoteException, VcopsControlException;

	public void startMonitor(StartStopParam param, boolean synchronous) throws RemoteException, VcopsControlException;

	public void stopMonitor(StartStopParam param, boolean synchronous) throws RemoteException, VcopsControlException;

	public TestResult testMonitor(TestParam testParam) throws RemoteException, VcopsControlException;

	/**
	 * Carries no timestamp, unlike the Analytics deleteResources, whose timestamp orders a
	 * deletion against updates.
	 */
	public void deleteResources(Collection<Integer> resourceIds) throws RemoteException, VcopsControlException;

	public void updateResources(Collection<Integer> resourceIds) throws RemoteException, VcopsControlException;
	
	public void updateExistingResourcesCache(Collection<ResourceInfo> cachesToUpdate) throws RemoteException, VcopsControlException;

	public void updateAttributePackage(int attributePackageId) throws RemoteException, VcopsControlException;

	public void updateSMAttributePackage(Collection<Integer> attributePackageIds) throws RemoteException, VcopsControlException;

	public void updateCredential(int credentialId) throws RemoteException, VcopsControlException;

	/**
	 * Returns boolean here; the Analytics method of the same name returns void.
	 */
	public boolean addRemoveParentChildRelationship(Integer parentId, Collection<Integer> childrenIds, boolean parentsHaveTwoLevelSetting) throws RemoteException, VcopsControlException;

	/**
	 * return the list of resources for a child type.
	 *
	 * @param resourceId
	 * @return List of Resource IDs
	 * @throws RemoteException 
	 * @throws VcopsControlException 
	 */
	public Collection<Integer> getChildResources(int resourceKindId, Integer resourceId) throws RemoteException, VcopsControlException;

	/**
	 * return the list of resources for a parent type.
	 *
	 * @param resourceId
	 * @return List of Resource IDs
	 * @throws RemoteException 
	 * @throws VcopsControlException 
	 */
	public Collection<Integer> getParentResources(int resourceKindId, Integer resourceId) throws RemoteException, VcopsControlException;;
	
	
	/**
	 * return list of root group IDs.
	 * 
	 * @param parentKindId
	 * @return
	 * @throws RemoteException
	 * @throws VcopsControlException 
	 */
	public Collection<Integer> getRootGroups(int parentKindId) throws RemoteException, VcopsControlException;
	
	/**
	 * Sets parent-child relationship and returns boolean indicating whether list was shortened
	 * 
	 * @param resourceId
	 * @param childrenIds
	 * @return Boolean indicating whether list was shortened
	 * @throws VcopsControlException 
	 * @throws RemoteException 
	 */
	public boolean setParentChildRelationship(Integer resourceId, Collection<Integer> childrenIds) throws RemoteException, VcopsControlException;

	public void updateMaintenanceSchedule(Collection<Integer> selected) throws RemoteException, VcopsControlException;

	public void resumeMonitoringFromMaintenance(Collection<Integer> selected) throws RemoteException, VcopsControlException;

	public void removeInScheduleResources(Collection<Integer> selected) throws RemoteException, VcopsControlException;

	public void removeManuallyMaintainedResources(Collection<Integer> selected) throws RemoteException, VcopsControlException;

	public void addOrUpdateManuallyMaintainedResources(Collection<Integer> selected) throws RemoteException, VcopsControlException;

	public ResourceStatusMap getResourceStatuses(Collection<Integer> resourceIds) throws RemoteException, VcopsControlException;

	/**
	 * Return all resource Ids of a certain status.
	 * 
	 * @param status
	 * @return
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public Collection<Integer> getResourceIdsByStatus(CommonConstants.ResourceStatusEnum status) throws RemoteException, VcopsControlException;

	/**
	 * Retrieve the Log4j config from the collector.
	 * 
	 * @param collectorId
	 * @return
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public LogFileResult retrieveCollectorLogFileConfig(int collectorId) throws RemoteException, VcopsControlException;

	/**
	 * Retrieve the Log4j config from the Analytics.
	 * 
	 * @return
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public LogFileResult retrieveAnalyticsLogFileConfig() throws RemoteException, VcopsControlException;

	/**
	 * Send the log4j config to collector.
	 * 
	 * @param collectorId
	 * @param configProperties
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public void sendCollectorLogFileConfig(int collectorId, Log4jPropertiesConfig configProperties) throws RemoteException, VcopsControlException;

	/**
	 * Send the log4j config to Analytics.
	 * 
	 * @param configProperties
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public String sendAnalyticsLogFileConfig(Log4jPropertiesConfig configProperties) throws RemoteException, VcopsControlException;

	public Collection<LogFileInfo> retrieveCollectorLogFileInfos(int collectorId) throws RemoteException, VcopsControlException;

	public Collection<LogFileInfo> retrieveAnalyticsLogFileInfos() throws RemoteException, VcopsControlException;

	/**
	 * Delete the collector log file.
	 * 
	 * @param collectorId
	 * @param fileName
	 * @throws RemoteException
	 * @throws VcopsControlInterface.VcopsControlException
	 */
	public void deleteCollectorLogFile(int collectorId, String fileName) throws RemoteException, VcopsControlException;

	/**
	 * Delete the Analytics log file.
	 * 
	 * @param fileName
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public void deleteAnalyticsLogFile(String fileName) throws RemoteException, VcopsControlException;

	/**
	 * Retrieves the content of a log file from the collector.
	 * 
	 * @param collectorId
	 * @param fileName
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public LogFileContent retrieveCollectorLogFileContent(int collectorId,
			String fileName,
			int startLine,
			int numberLines,
			boolean searchBackwards) throws RemoteException, VcopsControlException;

	/**
	 * Retrieves the content of a log file from the Analytics.
	 * 
	 * @param fileName
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public LogFileContent retrieveAnalyticsLogFileContent(String fileName,
			int startLine,
			int numberLines,
			boolean searchBackwards) throws RemoteException, VcopsControlException;

	public AliveSelfProgressInfo getAliveSelfProgressInfo() throws RemoteException, VcopsControlException;
	
	public Collection<CollectorStateResult> getCollectorsInUpState() throws RemoteException, VcopsControlException;
	
	public AdapterInstanceInfo getAdapterInstanceInfo(int collectorId, int adapterInstanceTypeId) throws RemoteException, VcopsControlException;

	public Map<Integer, CollectorStateResult> getCollectorsState() throws RemoteException, VcopsControlException;

	public SupportBundle getSupportBundle(int inventoryId, long clientIp) throws RemoteException, VcopsControlException;

	public ControllerDiscovery performDiscovery(int adapterInstTypeId, List<DiscoveryParam> params, long clientId) throws RemoteException, VcopsControlException;

	public void processDiscoveryResult(DiscoveryResult discoveryResult, boolean liveResource) throws RemoteException, VcopsControlException;

	/**
	 * The durations and ids are primitive int here but Integer in the Analytics method of the same
	 * name, so forwarding a null Integer throws NullPointerException on unboxing at the call site.
	 * The fourth argument is named targetGroupName here and description on the Analytics side;
	 * both are a String in the same position.
	 */
	public String generateManualFingerprint(Date startTime, int durationInSeconds, int historyDurationInSeconds, String targetGroupName, String categoryId, int targetGroupId, int versionCategoryId) throws RemoteException,
			VcopsControlException;

	/**
	 * Every fingerprint id is an Integer, and the position of each id differs from call to call,
	 * so arguments passed in the wrong order still compile. deleteFingerprintVersion takes
	 * categoryId, versionId, targetGroupId. activateFingerprintVersion and
	 * deactivateFingerprintVersion take categoryId, branchId, versionId.
	 */
	public String deleteFingerprint(Integer categoryId, Integer targetGroupId) throws RemoteException,
			VcopsControlException;

	public String deleteFingerprintBranch(Integer categoryId, Integer branchId, Integer targetGroupId) throws RemoteException,
			VcopsControlException;

	public String deactivateFingerprintBranch(Integer categoryId, Integer branchId, Integer targetGroupId) throws RemoteException,
			VcopsControlException;

	public String deleteFingerprintVersion(Integer categoryId, Integer versionId, Integer targetGroupId) throws RemoteException,
			VcopsControlException;

	/**
	 * The last two ids are branchId then versionId, unlike deleteFingerprintVersion above, which
	 * has versionId then targetGroupId.
	 */
	public String deactivateFingerprintVersion(Integer categoryId, Integer branchId, Integer versionId) throws RemoteException,
			VcopsControlException;

	public String activateFingerprintVersion(Integer categoryId, Integer branchId, Integer versionId) throws RemoteException,
			VcopsControlException;

	/**
	 * tagId is the only boxed parameter, so it is the only one that can be sent as null. The other
	 * ids and both times are primitives.
	 */
	public Collection<TagDAO.RootCauseRanking> getRootCauseRankings(int probableCauseId,
			long startTime,
			long endTime,
			Long tagId,
			TagDAO.RootCauseGroupType groupType,
            boolean includeParents) throws RemoteException, VcopsControlException;

	/**
	 * Gets last DT calculation information
	 * @return DTCalcInfo - last calculation info
	 * @throws VcopsControlException
	 * @throws RemoteException 
	 */
	public DTCalcInfo getDTCalculationInfo() throws RemoteException, VcopsControlException;

	/**
	 * Start the dynamic threshold calculation.
	 * 
	 * @param waitUntilDone If true, RMI returns after calculation is finished; otherwise return immediately after calculation is started.
	 * @return
	 * @throws RemoteException Generic Java RMI exception.
	 * @throws VcopsControlException Custom exception for action failure.
	 */
	public CommonConstants.DTCalculationControlReturnState startDTCalculation(boolean waitUntilDone) throws RemoteException, VcopsControlException;
	
	/**
	 * Returns the same state type as startDTCalculation, so after startDTCalculation(false)
	 * returns at once, a caller can follow the run through this method.
	 */
	public CommonConstants.DTCalculationControlReturnState getDTCalculationState() throws RemoteException, VcopsControlException;
	
	public ReplicationInfo getReplicationInfo() throws RemoteException, VcopsControlException;

	public DTHistoryInfo getDTHistoryInfo(Collection<Integer> resourceIds) throws RemoteException, VcopsControlException;;

	public AdapterDescribeIcons getAdapterDescribeIcons(Collection<String> adapterNames)  throws RemoteException, VcopsControlException;

	/**
	 * Reloads all properties used in controller, from Controller DB. 
	 * This should be used right after any properties related to 
	 * vROps server isset through UI or scripts
	 * 
	 * @throws VcopsControlException
	 */
	public void reloadProperties() throws RemoteException, VcopsControlException;
	
	/**
	 * protoId is a boxed Integer, so null can be sent. The Analytics method of the same name takes
	 * a primitive int resourceId instead.
	 */
	public HealthTreeInfo getHealthTreeInfoById(Integer protoId, boolean updateCascadedScore) throws RemoteException, VcopsControlException;

	public AliveResourceInfo getAliveResourceInfo()  throws RemoteException, VcopsControlException;
	/**
	 * Add an event to Controller's event buffer queue.
	 * 
	 * @param event The event to add.
	 * @throws VcopsControlException
	 */
	public void addEvent(EventBase event) throws RemoteException, VcopsControlException;
	
	/**
	 * Add a change event to be sent to Controller by EventCollector module.
	 * 
	 * @param event The event to add.
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public void addChangeEvent(EventBase event) throws RemoteException, VcopsControlException;

	
    /**
     * Same signature as AnalyticsControlInterface.loadResourceCaches, where migration is
     * documented as true when all resource caches are being loaded for migration.
     */
    public void loadResourceCaches(Collection<Integer> resourceIds, boolean migration) throws RemoteException, VcopsControlException;

    /**
     * Each map value is a Set, so an id repeated under one key is kept once and the ids carry no
     * order.
     */
    public void loadAttributeThresholds(Map<Integer, Set<Integer>> sourceResourceMapping) throws RemoteException, VcopsControlException;

    public void reloadLicenseType() throws RemoteException, VcopsControlException;
    
	public void reloadVASetup() throws RemoteException, VcopsControlException;

	/**
	 * Cancels fault events by identifier.
	 * 
	 * @param faultEventIds
	 * @param person
	 * @return
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public int cancelFaultEvent(Map<Integer, Collection<Integer>> faultEventIds, String person) throws RemoteException, VcopsControlInterface.VcopsControlException;
	
	/**
	 * Gets resource key from resource ID.
	 * 
	 * @param resourceId
	 * @return
	 * @throws VcopsControlException
	 */
	public ResourceKey getExistingResourceKeyById(int resourceId) throws RemoteException, VcopsControlInterface.VcopsControlException;
	
	public ResourceInfo getResourceInfo(ResourceKey resourceKey) throws RemoteException, VcopsControlInterface.VcopsControlException;
	
	/**
	 * Updates/creates named settings
	 * 
	 * @param namedSettings
	 * @throws VcopsControlException
	 */
	public void saveOrUpdateNamedSettings(NamedSettings namedSettings) throws RemoteException, VcopsControlException;
	
	/**
	 * Deletes named settings
	 * 
	 * @param namedSettingsId
	 * @throws VcopsControlException
	 */
	public void deleteNamedSettings(int namedSettingsId) throws RemoteException, VcopsControlException;
	
	/**
	 * Reorders named settings priority
	 * 
	 * @param namedSettingsIds
	 * @throws VcopsControlException
	 */
	public void reorderNamedSettingsPriority(List<Integer> namedSettingsIds) throws RemoteException, VcopsControlException;
	
	/**
	 * Associates named settings with resource
	 * 
	 * @param namedSettingsId
	 * @param resourceId
	 * @throws VcopsControlException
	 */
	public void associateNamedSettings(int namedSettingsId, int resourceId) throws RemoteException, VcopsControlException;
	
	/**
	 * Deassociates named settings from resources
	 * 
	 * @param namedSettingsId
	 * @throws VcopsControlException
	 */
	public void deassociateNamedSettings(int namedSettingsId) throws RemoteException, VcopsControlException;
}
