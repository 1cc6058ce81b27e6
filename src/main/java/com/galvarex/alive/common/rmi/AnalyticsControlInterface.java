package com.galvarex.alive.common.rmi;

import com.galvarex.alive.common.adapter3.config.AlertTransmissionConfig;
import com.galvarex.alive.common.controller.LogFileContent;
import com.galvarex.alive.common.controller.LogFileResult;
import com.galvarex.alive.common.dataobject.DTHistoryInfo;
import com.galvarex.alive.common.dataobject.LogFileInfo;
import com.galvarex.alive.common.dataobject.ReplicationInfo;
import com.galvarex.alive.common.dataobject.ResourcePropertyValue;
import com.galvarex.alive.common.dataobject.events.EventBase;
import com.galvarex.alive.common.dt.DTCalcInfo;
import com.galvarex.alive.common.hibernate.dao.TagDAO;
import com.galvarex.alive.common.logging.Log4jPropertiesConfig;
import com.galvarex.alive.common.plugins.AlertPluginTestReply;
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
 * Remote contract for calls into Analytics. java.rmi requires every method of a Remote interface
 * to declare RemoteException or a supertype of it. startA2ACalculation and startD2DCalculation
 * declare plain Exception, which meets that rule but forces callers to catch Exception. Failures
 * reported by the implementation come back as VcopsControlInterface.VcopsControlException, the
 * type the controller interface also uses. Many methods share names with VcopsControlInterface but
 * not signatures. Here lockBusinessServiceThreads returns boolean, deleteResources takes a
 * timestamp, setParentChildRelationship returns a List, and testAlertPlugin returns
 * AlertPluginTestReply, so a change to one interface does not carry over to the other. A caller
 * that calls lockBusinessServiceThreads has to follow with unlockBusinessServiceThreads, also when
 * the re-caching in between fails, because the unlock is what resumes business service
 * calculation.
 */
public interface AnalyticsControlInterface extends Remote {

	/**
	 * A false result needs an answer from the remote side. If that side cannot be reached the stub
	 * throws RemoteException instead, so a caller probing availability must treat that exception
	 * as unavailable too.
	 */
	public boolean isInterfaceAvailable() throws RemoteException, VcopsControlInterface.VcopsControlException;

	/**
	 * Configure the given alert plugin by verifying its configuration.
	 * 
	 * @param alertPluginId
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public void configureAlertPlugin(Integer alertPluginId) throws RemoteException, VcopsControlInterface.VcopsControlException;

	/**
	 * Delete the given alert plugin.
	 * 
	 * @param alertPluginId
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public void deleteAlertPlugin(Integer alertPluginId) throws RemoteException, VcopsControlInterface.VcopsControlException;

	/**
	 * Test the connection to the given alert plugin.
	 * 
	 * @param alertTransmission
	 * @return
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public AlertPluginTestReply testAlertPlugin(AlertTransmissionConfig alertTransmission) throws RemoteException, VcopsControlInterface.VcopsControlException;

	/**
	 * Start the dynamic threshold calculation.
	 * 
	 * @param waitUntilDone If true, RMI returns after calculation is finished; otherwise return immediately after calculation is started.
	 * @return
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public CommonConstants.DTCalculationControlReturnState startDTCalculation(boolean waitUntilDone) throws RemoteException, VcopsControlInterface.VcopsControlException;

	/**
	 * Returns the same state type as startDTCalculation, so after startDTCalculation(false)
	 * returns at once, a caller can follow the run through this method.
	 */
	public CommonConstants.DTCalculationControlReturnState getDTCalculationState() throws RemoteException, VcopsControlInterface.VcopsControlException;

	/**
	 * Update the state of the list of collector/adapter instances.
	 * 
	 * @param adapterKind
	 * @param collectorId
	 * @param adapterInstIds
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public void setCollectorDown(int adapterKind,
			int collectorId, 
			Map<Integer, List<Integer>> adapterInstIds) throws RemoteException, VcopsControlInterface.VcopsControlException;

	/**
	 * Add an event into the event buffer.
	 * 
	 * @param event The event to add.
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public void addEvent(EventBase event) throws RemoteException, VcopsControlInterface.VcopsControlException;

	/**
	 * Add an event into the change event buffer.
	 * 
	 * @param event The event to add.
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public void addChangeEvent(EventBase event) throws RemoteException, VcopsControlInterface.VcopsControlException;

	/**
	 * version is a long, as on reloadBusinessServiceCache and removeBusinessServiceCache. On the
	 * controller side those calls document it as the resource version used to order a delete
	 * against an update.
	 */
	public void removeResourceCaches(Collection<Integer> resourceIds, long version) throws RemoteException, VcopsControlInterface.VcopsControlException;

	/**
	 * Handle resource deletion initiated by UI.
	 * 
	 * @param resourceIds List of resource IDs to be deleted.
	 * @param timestamp Event timestamp that triggered deletion. Used to determine ordering of deleting and updating.
	 * 
	 * @throws VcopsControlException	Thrown if the method failed.
	 */
	public void deleteResources(Collection<Integer> resourceIds, long timestamp) throws RemoteException, VcopsControlInterface.VcopsControlException;

	/**
	 * Update the resource names in the Analytics caches after resource names are edited in the UI.
	 * 
	 * @param resourceNames Map of renamed resource IDs and their new names
	 *  
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public void updateRenamedResources(Map<Integer, String> resourceNames) throws RemoteException, VcopsControlInterface.VcopsControlException;

	/**
	 * Reload business service cache.
	 * 
	 * @param resourceIds
	 * 			Resource IDs whose business service cache will be reloaded.
	 */
	public void reloadBusinessServiceCache(Collection<Integer> resourceIds, long version) throws RemoteException, VcopsControlInterface.VcopsControlException;

	/**
	 * Remove business service cache.
	 * 
	 * @param resourceIds
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public void removeBusinessServiceCache(Collection<Integer> resourceIds, long version) throws RemoteException, VcopsControlInterface.VcopsControlException;
	
	/**
	 * Lock business service calculation threads to avoid them briefly during re-caching <b>all</b> resources (service-to-service calculation).
	 * 
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public boolean lockBusinessServiceThreads() throws RemoteException, VcopsControlInterface.VcopsControlException;
	
	/**
	 * Unlock business service calculation threads to resume business service calculation after re-caching <b>all</b> resources 
	 * (service-to-service calculation).
	 * 
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public void unlockBusinessServiceThreads() throws RemoteException, VcopsControlInterface.VcopsControlException;

	/**
	 * Generates a manual fingerprint.
	 * 
	 * @param startTime the time, when the expected behavior starts.
	 * @param durationInSeconds the duration (in seconds) for the expected behavior
	 * @param description the description of the manual fingerprint
	 * @param categoryId general category
	 * @param targetGroupId the selected group id where to put the generated manual fingerprint
	 * @param versionCategoryId version category
	 * @return the error messages if validations failed
	 */
	public String generateManualFingerprint(Date startTime, Integer durationInSeconds, Integer historyDurationInSeconds, String description, String categoryId, int targetGroupId, int versionCategoryId) throws RemoteException,
			VcopsControlInterface.VcopsControlException;

	/**
	 * All fingerprint calls take boxed Integer ids, so a null id can be sent without a
	 * NullPointerException on the caller's side. generateManualFingerprint documents its String
	 * result as the validation error messages.
	 */
	public String deleteFingerprint(Integer categoryId, Integer targetGroupId) throws RemoteException,
			VcopsControlInterface.VcopsControlException;

	public String deleteFingerprintBranch(Integer categoryId, Integer branchId, Integer targetGroupId) throws RemoteException,
			VcopsControlInterface.VcopsControlException;

	public String deleteFingerprintVersion(Integer categoryId, Integer versionId, Integer targetGroupId) throws RemoteException,
			VcopsControlInterface.VcopsControlException;

	/**
	 * activateFingerprintVersion takes categoryId, branchId, versionId, while
	 * deleteFingerprintVersion takes categoryId, versionId, targetGroupId. All are Integer, so
	 * passing them in the wrong order still compiles.
	 */
	public String activateFingerprintVersion(Integer categoryId, Integer branchId, Integer versionId) throws RemoteException,
			VcopsControlInterface.VcopsControlException;

	public String deactivateFingerprint(Integer categoryId, Integer targetGroupId) throws RemoteException,
			VcopsControlInterface.VcopsControlException;

	public String deactivateFingerprintBranch(Integer categoryId, Integer branchId, Integer targetGroupId) throws RemoteException,
			VcopsControlInterface.VcopsControlException;

	/**
	 * The order is categoryId, branchId, versionId, as on activateFingerprintVersion, not that of
	 * deactivateFingerprintBranch, whose last id is targetGroupId.
	 */
	public String deactivateFingerprintVersion(Integer categoryId, Integer branchId, Integer versionId) throws RemoteException,
			VcopsControlInterface.VcopsControlException;

	/**
	 * Add or remove a parent-child relationship.
	 * 
	 * @param parentId
	 * @param childrenIds
	 * @throws RemoteException 
	 * @throws VcopsControlException 
	 */
	public void addRemoveParentChildRelationship(Integer parentId, Collection<Integer> childrenIds, boolean parentsHaveTwoLevelSetting) throws RemoteException, VcopsControlInterface.VcopsControlException;

	/**
	 * Removes all parent and adds new parent-child relationships in hierarchy table.
	 *  
	 * @param parentId	ID of the parent resource.
	 * 
	 * @param childIds	List of resource IDs that are children of parentId.
	 * 
	 * @throws VcopsControlException	Thrown for any internal error.
	 */
	public List<Integer> setParentChildRelationship(Integer parentId, Collection<Integer> childIds) throws RemoteException, VcopsControlInterface.VcopsControlException;

	/**
	 * Start the service-to-adapter calculation.
	 * 
	 * @return
	 * @throws Exception
	 */
	public boolean startA2ACalculation() throws Exception;

	/**
	 * Start the service-to-service calculation.
	 * 
	 * @return
	 * @throws Exception
	 */
	public boolean startD2DCalculation() throws Exception;

	/**
	 * Load attributes for the given resources from XDB(ResourceTableCache) to Radar(ResourceAttributeTableCache) table.
	 * 
	 * @param resourceIds
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public void loadResourceAttributeCaches(Collection<Integer> resourceIds) throws RemoteException, VcopsControlInterface.VcopsControlException;

	/**
	 * Load resource caches to databus.
	 * 
	 * @param resourceIds Resource caches for these resources will be loaded.
	 * @param migration TRUE if all resource caches are being loaded for migration
	 * 
	 * @throws VcopsControlException
	 */
	public void loadResourceCaches(Collection<Integer> resourceIds, boolean migration) throws RemoteException, VcopsControlInterface.VcopsControlException;

	/**
	 * Copy manually set attribute thresholds from source resources to target resources upon migration to Starter.
	 * 
	 * @param sourceResourceMapping
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public void loadAttributeThresholds(Map<Integer, Set<Integer>> sourceResourceMapping) throws RemoteException, VcopsControlInterface.VcopsControlException;

	public void reloadLicenseType() throws RemoteException, VcopsControlInterface.VcopsControlException;
	
	public void reloadVASetup() throws RemoteException, VcopsControlInterface.VcopsControlException;

	public Collection<LogFileInfo> retrieveLogFileInfos() throws RemoteException, VcopsControlInterface.VcopsControlException;

	/**
	 * Delete an log file on Analytics.
	 * 
	 * @param fileName
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public String deleteLogFile(String fileName) throws RemoteException, VcopsControlInterface.VcopsControlException;

	/**
	 * Retrieve the content of an Analytics log file.
	 * 
	 * @param fileName
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public LogFileContent retrieveLogFile(String fileName,
			int startLine,
			int numberLines,
			boolean searchBackwards) throws RemoteException, VcopsControlInterface.VcopsControlException;

	/**
	 * Send the Log4j config to Analytics.
	 * 
	 * @param log4jConfig
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public String sendLogFileConfig(Log4jPropertiesConfig log4jConfig) throws RemoteException, VcopsControlInterface.VcopsControlException;

	/**
	 * Retrieve the Log4j config from Analytics.
	 * 
	 * @return
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public LogFileResult retrieveLogFileConfig() throws RemoteException, VcopsControlInterface.VcopsControlException;

	public void updatePropertyValues(ResourcePropertyValue propertyValue) throws RemoteException, VcopsControlInterface.VcopsControlException;

	/**
	 * Cancel the given alert ids from the list of resource ids.
	 * 
	 * @param alertIds
	 * @param resourceIds
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public void cancelAlert(Collection<Integer> alertIds, Collection<Integer> resourceIds) throws RemoteException, VcopsControlInterface.VcopsControlException;
	
	/**
	 *  Returns resource IDs not loaded in the buffer cache.
	 *  @return 
	 */
	public Collection<Integer> getNotLoadedResourceIds() throws RemoteException, VcopsControlInterface.VcopsControlException;

	/**
	 * Gets last DT calculation information
	 * @return DTCalcInfo - last calculation info
	 * @throws VcopsControlException
	 * @throws RemoteException 
	 */
	public DTCalcInfo getDTCalculationInfo() throws RemoteException, VcopsControlInterface.VcopsControlException;
	
	/**
	 * Gets replication/shard info from Replication Catalog
	 * @return
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public ReplicationInfo getReplicationInfo() throws RemoteException, VcopsControlInterface.VcopsControlException;
	
	/** Gets status information of all DT model history calculations for given resource ID. If no
	 * resource IDs are given, all DT histories are returned.
	 * 
	 * Status information contains:
	 * <ul>
	 * <li>Last update end time
	 * <li>Processing time of the last analysis
	 * <li>The model start and end time
	 * <li>The next expected update
	 * </ul>
	 * 
	 * @param resourceIds
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public DTHistoryInfo getDTHistoryInfo(Collection<Integer> resourceIds) throws RemoteException, VcopsControlInterface.VcopsControlException;
	
	/**
	 * isAdd picks whether the instances in the map are added or removed. The map has the same
	 * Map<Integer, List<Integer>> shape as setCollectorDown's adapterInstIds.
	 */
	public void addOrRemoveAdapterInstances(Map<Integer, List<Integer>> adapterInstances, boolean isAdd) throws RemoteException, VcopsControlInterface.VcopsControlException;
	
	/**
	 * Generates ranked/tagged events that are mostly relevant to probable cause attribute over a period of time
	 * @param probableCauseId
	 * @param startTime
	 * @param endTime
	 * @param tagId
	 * @param groupType
	 * @return
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public Collection<TagDAO.RootCauseRanking> getRootCauseRankings(int probableCauseId, 
			long startTime, 
			long endTime, 
			Long tagId,
			TagDAO.RootCauseGroupType groupType,
			boolean includeParents) throws RemoteException, VcopsControlInterface.VcopsControlException;
	
	/**
	 * Reloads all properties used in Analytics, from Controller DB.
	 * 
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public void reloadProperties() throws RemoteException, VcopsControlInterface.VcopsControlException;
	
	/**
	 * resourceId is a primitive int here, while the controller's getHealthTreeInfoById takes an
	 * Integer. A caller forwarding a null Integer fails with NullPointerException on unboxing
	 * before any remote call is made.
	 */
	public HealthTreeInfo getHealthTreeInfoById(int resourceId, boolean updateCascadedScore) throws RemoteException, VcopsControlInterface.VcopsControlException;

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
	 * Updates/creates named settings
	 * 
	 * @param namedSettings
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public void saveOrUpdateNamedSettings(NamedSettings namedSettings) throws RemoteException, VcopsControlInterface.VcopsControlException;
	
	/**
	 * Deletes named settings
	 * 
	 * @param namedSettingsId
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public void deleteNamedSettings(int namedSettingsId) throws RemoteException, VcopsControlInterface.VcopsControlException;
	
	/**
	 * Reorders named settings priority
	 * 
	 * @param namedSettingsIds
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public void reorderNamedSettingsPriority(List<Integer> namedSettingsIds) throws RemoteException, VcopsControlInterface.VcopsControlException;
	
	/**
	 * Associates named settings with resource
	 * 
	 * @param namedSettingsId
	 * @param resourceId
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public void associateNamedSettings(int namedSettingsId, int resourceId) throws RemoteException, VcopsControlInterface.VcopsControlException;
	
	/**
	 * Deassociates named settings from resources
	 * 
	 * @param namedSettingsId
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public void deassociateNamedSettings(int namedSettingsId) throws RemoteException, VcopsControlInterface.VcopsControlException;
}
