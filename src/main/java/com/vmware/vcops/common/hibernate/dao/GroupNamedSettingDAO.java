package com.vmware.vcops.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.GroupNamedSetting;
import com.galvarex.alive.common.hibernate.GroupNamedSettingMap;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.dao.CommonBaseDAO;
import com.galvarex.alive.common.hibernate.dao.DAO;
import com.vmware.vcops.alerts.badges.AlertGenerationSettings;
import com.vmware.vcops.alerts.badges.BadgeThresholdSettings;
import com.vmware.vcops.alerts.badges.BadgeThresholdSettings.SettingsType;
import com.vmware.vcops.alerts.badges.NamedSettings;
import com.vmware.vcops.common.CiqNamedSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.Session;

/**
 * Data access for GroupNamedSetting rows and the GroupNamedSettingMap rows that link them to
 * resources. Each kind of settings is kept as a serialized string column. The locks are static, so
 * all instances in one JVM share them.
 */
public class GroupNamedSettingDAO extends CommonBaseDAO implements DAO {
	private static final Object lockObj = new Object();
	private static final Object lockObjGlobalSave = new Object();
	private static final Logger logger = Logger.getLogger(GroupNamedSettingDAO.class);
	private static final String DEFAULT_NAMEDSETTING_DESCRIPTION = "System default settings";

	public GroupNamedSettingDAO() {

	}

	public GroupNamedSettingDAO(Session hbSession) {
		super(hbSession);
	}

	/**
	 * Retrieves the list GroupNamedSetting sorted by the order num in ascending
	 * order.
	 * 
	 * @return
	 */
	public List<GroupNamedSetting> getGroupNamedSettings() {
		String hql = "select a from GroupNamedSetting as a order by a.orderNum asc";

		return execute(hql, null);
	}

	private int getGroupNamedSettingCount() {
		String hql = "select count(*) from GroupNamedSetting";
		Long count = (Long) executeSingle(hql, null);

		// A null count is read as 0.
		return count != null ? count.intValue() : 0;
	}

	/**
	 * The result follows order number, so the global setting comes last.
	 */
	public List<NamedSettings> getNamedSettings() {
		List<GroupNamedSetting> groupNamedSettings = getGroupNamedSettings();

		if (groupNamedSettings == null) {
			return Collections.emptyList();
		}

		Iterator<GroupNamedSetting> groupNamedSettingIterator = groupNamedSettings.iterator();
		List<NamedSettings> namedSettings = new ArrayList<NamedSettings>();

		while (groupNamedSettingIterator.hasNext()) {
			namedSettings.add(getNamedSettingsByGroupNamedSetting(groupNamedSettingIterator.next()));
		}

		return namedSettings;
	}

	public NamedSettings getNamedSetting(int id) {
		GroupNamedSetting groupNamedSetting = findByPK(GroupNamedSetting.class, id);
		return groupNamedSetting != null ? getNamedSettingsByGroupNamedSetting(groupNamedSetting) : null;
	}

	public NamedSettings getNamedSetting(String name) {
		// Double single quotes so the name stays inside the HQL string literal
		String escapedName = name != null ? name.replace("'", "''") : null;
		String hql = "select a from GroupNamedSetting as a where a.name = '" + escapedName + "'";
		GroupNamedSetting groupNamedSetting = (GroupNamedSetting) executeSingle(hql, null);
		return groupNamedSetting != null ? getNamedSettingsByGroupNamedSetting(groupNamedSetting) : null;
	}

	/**
	 * Delete any custom group named settings object having {@code id} from
	 * database. Only if {@code isGlobal} is false will it be actually deleted
	 * from db.
	 * 
	 * @param id
	 */
	@SuppressWarnings("unchecked")
	public void deleteGroupNamedSetting(int id) {
		synchronized (lockObj) {
			GroupNamedSetting groupNamedSetting = findByPK(GroupNamedSetting.class, id);

			// The global row is never deleted, and an unknown id does nothing.
			if (groupNamedSetting == null || groupNamedSetting.isGlobal()) {
				return;
			}

			// Delete associated Mappings
			String hql = "select a from GroupNamedSettingMap as a where a.groupNamedSetting.namedSettingId = " + id;
			// Mapping rows are deleted before the setting itself so that no mapping is left
			// pointing at a deleted setting.
			List<GroupNamedSettingMap> customGroupNamedSettingMap = execute(hql, null);
			Iterator<GroupNamedSettingMap> customGroupNamedSettingMapIterator;

			if (customGroupNamedSettingMap != null) {
				customGroupNamedSettingMapIterator = customGroupNamedSettingMap.iterator();

				while (customGroupNamedSettingMapIterator.hasNext()) {
					GroupNamedSettingMap groupNamedSettingMapItem = customGroupNamedSettingMapIterator.next();
					delete(groupNamedSettingMapItem);
				}
			}

			// Delete GroupNamedsetting Object
			delete(groupNamedSetting);
		}
	}

	/**
	 * Reorder the GroupNamedSettings.
	 * 
	 * @param namedSettingIds
	 *            ordered namedsetting ids.
	 * @throws Exception
	 */
	public void reorderNamedSettings(List<Integer> namedSettingIds) throws Exception {
		Iterator<Integer> namedSettingIdIterator = namedSettingIds.iterator();
		int namedSettingIdsSize = namedSettingIds.size();
		int orderNum = 0;

		synchronized (lockObj) {

			// The list covers every row except the one global row, which is never reordered, so
			// its size must be the row count minus one. With only the global row present, an empty
			// list passes and nothing changes.
			if (namedSettingIdsSize != getGroupNamedSettingCount() - 1) {
				throw new Exception("Named Setting id list size must be equal to Named Setting count in database");
			}

			while (namedSettingIdIterator.hasNext()) {

				GroupNamedSetting groupNamedSetting = findByPK(GroupNamedSetting.class, namedSettingIdIterator.next());

				if (groupNamedSetting == null || groupNamedSetting.isGlobal()) {
					continue;
				}

				// Numbers start at 0 and follow the list order. Ids that are missing or global are
				// skipped and do not use up a number.
				groupNamedSetting.setOrderNum(orderNum++);
				save(groupNamedSetting);
			}
		}
	}

	/**
	 * Gets the CIQNamedSettings object from the GroupNamedSetting represented
	 * by {@code namedSettingId}.
	 * 
	 * @param namedSettingId
	 * @return
	 */
	public CiqNamedSettings getCiqNamedSettings(int namedSettingId) {
		GroupNamedSetting groupNamedSetting = findByPK(GroupNamedSetting.class, namedSettingId);

		// Returns null both when the id is not found and when the column holds null.
		return groupNamedSetting != null ? deserializeCiqNamedSettings(groupNamedSetting.getCiqGlobalSettings()) : null;
	}

	/**
	 * Gets the AlertGenerationSettings object from the GroupNamedSetting
	 * represented by {@code namedSettingId}.
	 * 
	 * @param namedSettingId
	 * @return
	 */
	public AlertGenerationSettings getAlertGenerationSettings(int namedSettingId) {
		GroupNamedSetting groupNamedSetting = findByPK(GroupNamedSetting.class, namedSettingId);

		return groupNamedSetting != null ? deserializeAlertGenerationSettings(groupNamedSetting.getAlertGenerationEnabledSettings())
		    : null;
	}

	/**
	 * Gets the BadgeThresholdSettings object from the GroupNamedSetting
	 * represented by {@code namedSettingId}.
	 * 
	 * @param namedSettingId
	 * @return
	 */
	public BadgeThresholdSettings getBadgeThresholdSettings(int namedSettingId) {
		GroupNamedSetting groupNamedSetting = findByPK(GroupNamedSetting.class, namedSettingId);

		return groupNamedSetting != null ? deserializeBadgeThresholdSettings(groupNamedSetting.getBadgeThresholdSettings(),
		    SettingsType.DEFAULT) : null;
	}

	/**
	 * Gets the BadgeThresholdSettings object for vm objects from the
	 * GroupNamedSetting represented by {@code namedSettingId}.
	 * 
	 * @param namedSettingId
	 * @return
	 */
	public BadgeThresholdSettings getBadgeThresholdSettingsVM(int namedSettingId) {

		GroupNamedSetting groupNamedSetting = findByPK(GroupNamedSetting.class, namedSettingId);

		return groupNamedSetting != null ? deserializeBadgeThresholdSettings(groupNamedSetting.getBadgeThresholdSettingsVm(),
		    SettingsType.VM) : null;
	}

	/**
	 * Gets the BadgeThresholdSettings object for group objects from the
	 * GroupNamedSetting represented by {@code namedSettingId}.
	 * 
	 * @param namedSettingId
	 * @return
	 */
	public BadgeThresholdSettings getBadgeThresholdSettingsGroup(int namedSettingId) {
		GroupNamedSetting groupNamedSetting = findByPK(GroupNamedSetting.class, namedSettingId);

		return groupNamedSetting != null ? deserializeBadgeThresholdSettings(groupNamedSetting.getBadgeThresholdSettingsGroup(),
		    SettingsType.GROUP) : null;
	}

	/**
	 * Associate named setting having {@code namedSettingsId} database id with
	 * resource object having {@code resourceId} database id.
	 * 
	 * @param resourceId
	 * @param namedSettingsId
	 */
	public void associateNamedSettings(int resourceId, int namedSettingsId) {
		GroupNamedSetting groupNamedSetting = findByPK(GroupNamedSetting.class, namedSettingsId);

		// If either the setting or the resource id is not found, nothing is written.
		if (groupNamedSetting != null) {
			Resource resource = findByPK(Resource.class, resourceId);

			if (resource != null) {
				String hql = "select a from GroupNamedSettingMap as a where a.resource.resourceId = " + resourceId;
				GroupNamedSettingMap groupNamedSettingMap = (GroupNamedSettingMap) executeSingle(hql, null);

				// A resource has at most one mapping row. An existing row is pointed at the new
				// setting rather than a second row being added.
				if (groupNamedSettingMap == null) {
					groupNamedSettingMap = new GroupNamedSettingMap();
					groupNamedSettingMap.setResource(resource);
				}

				groupNamedSettingMap.setGroupNamedSetting(groupNamedSetting);
				save(groupNamedSettingMap);
			}
		}
	}

	/**
	 * De-associate named setting from resource object represented by
	 * {@code resourceId} database id.
	 * 
	 * @param resourceId
	 */
	public void deassociateNamedSettings(int resourceId) {
		// Deletes whatever mapping the resource has, whichever setting it points to; a resource
		// with no mapping is left unchanged.
		String hql = "select a from GroupNamedSettingMap as a where a.resource.resourceId = " + resourceId;
		GroupNamedSettingMap customGroupNamedSettingMap = (GroupNamedSettingMap) executeSingle(hql, null);

		if (customGroupNamedSettingMap != null) {
			delete(customGroupNamedSettingMap);
		}
	}

	/**
	 * Updates the associations of groups with given {@code namedSettings}.
	 * 
	 * @param namedSettings
	 */
	private void updateNamedSettingsAssociations(NamedSettings namedSettings) {
		// New ids not yet mapped are associated, ids in both sets are left unchanged, and old ids
		// that are no longer present are unmapped.
		List<Integer> oldGroupIds = getResourceIdsByNamedSettingId(namedSettings.getId());
		Set<Integer> newGroupIds = namedSettings.getGroupIds();

		// associate new groupIds
		for (Integer newGroupId : newGroupIds) {

			if (!oldGroupIds.contains(newGroupId)) {
				// associateNamedSettings reuses a resource's existing mapping, so this moves the
				// resource away from any other named setting it had.
				associateNamedSettings(newGroupId, namedSettings.getId());
			} else {
				// newGroupId is an Integer, so this calls remove(Object) and removes by value, not
				// by index. Whatever stays in oldGroupIds was not requested and is unmapped in the
				// loop below.
				oldGroupIds.remove(newGroupId);
			}
		}

		// delete old groupIds
		for (Integer oldGroupId : oldGroupIds) {
			deassociateNamedSettings(oldGroupId);
		}
	}

	/**
	 * If {@code namedSettings} object is a global one then set the respective
	 * global values to corresponding type. Then check for the existence of the
	 * given {@code namedSettings}. If exists modify the existing settings with
	 * the given one otherwise will insert a new.
	 * 
	 * If GroupNamedsettings with a specified id does not exists then null is
	 * returned else updated GroupNamedSettings is returned.
	 * 
	 * @param namedSettings
	 * @return
	 */
	public NamedSettings insertOrUpdateGroupNamedSetSetting(NamedSettings namedSettings) {

		// An empty name is rejected and returns null without touching the database.
		if (namedSettings == null || namedSettings.getName().equals("")) {
			return null;
		}

		GroupNamedSetting groupNamedSetting = null;

		if (namedSettings.isGlobal()) {
			// For a global request, only the non-null parts are merged into the stored default,
			// and that default then replaces the argument. The caller's id and name are dropped,
			// and the default's id sends the code down the update path further on.
			NamedSettings defaultNamedSetting = getDefaultNamedSettings();

			// Set the default settings
			if (namedSettings.getBadgeThresholdSettings() != null) {
				defaultNamedSetting.setBadgeThresholdSettings(namedSettings.getBadgeThresholdSettings());
			}
			if (namedSettings.getVmBadgeThresholdSettings() != null) {
				defaultNamedSetting.setVmBadgeThresholdSettings(namedSettings.getVmBadgeThresholdSettings());
			}
			if (namedSettings.getGroupBadgeThresholdSettings() != null) {
				defaultNamedSetting.setGroupBadgeThresholdSettings(namedSettings.getGroupBadgeThresholdSettings());
			}
			if (namedSettings.getAlertGenerationSettings() != null) {
				defaultNamedSetting.setAlertGenerationSettings(namedSettings.getAlertGenerationSettings());
			}
			if (namedSettings.getCiqNamedSettings() != null) {
				defaultNamedSetting.setCiqNamedSettings(namedSettings.getCiqNamedSettings());
			}

			namedSettings = defaultNamedSetting;
		}

		BadgeThresholdSettings badgeThresholdSettings = namedSettings.getBadgeThresholdSettings();
		BadgeThresholdSettings badgeThresholdSettingsVM = namedSettings.getVmBadgeThresholdSettings();
		BadgeThresholdSettings badgeThresholdSettingsGroup = namedSettings.getGroupBadgeThresholdSettings();
		CiqNamedSettings ciqNamedSettings = namedSettings.getCiqNamedSettings();
		AlertGenerationSettings alertGenerationSettings = namedSettings.getAlertGenerationSettings();

		// Take default settings if anyone settings is null from namedSettings
		// object
		if (badgeThresholdSettings == null) {
			badgeThresholdSettings = GroupNamedSettingUtil.getDefaultBadgeThresholdSettings(SettingsType.DEFAULT);
		}
		if (badgeThresholdSettingsVM == null) {
			badgeThresholdSettingsVM = GroupNamedSettingUtil.getDefaultBadgeThresholdSettings(SettingsType.VM);
		}
		if (badgeThresholdSettingsGroup == null) {
			badgeThresholdSettingsGroup = GroupNamedSettingUtil.getDefaultBadgeThresholdSettings(SettingsType.GROUP);
		}
		if (ciqNamedSettings == null) {
			ciqNamedSettings = new CiqNamedSettings();
		}
		if (alertGenerationSettings == null) {
			alertGenerationSettings = new AlertGenerationSettings();
		}

		// An id that no longer exists is logged and returns null; it is not inserted as a new row.
		if (namedSettings.getId() != null) {
			groupNamedSetting = findByPK(GroupNamedSetting.class, namedSettings.getId());

			if (groupNamedSetting == null) {
				logger.error("GroupNamedSetting with id " + namedSettings.getId() + " does not exists");
				return null;
			}
		} else {
			groupNamedSetting = new GroupNamedSetting();
		}

		// Update the settings object with the serialized string
		groupNamedSetting.setBadgeThresholdSettings(serializeBadgeThresholdSettings(badgeThresholdSettings));
		groupNamedSetting.setBadgeThresholdSettingsVm(serializeBadgeThresholdSettings(badgeThresholdSettingsVM));
		groupNamedSetting.setBadgeThresholdSettingsGroup(serializeBadgeThresholdSettings(badgeThresholdSettingsGroup));
		groupNamedSetting.setAlertGenerationEnabledSettings(serializeAlertGenerationSettings(alertGenerationSettings));
		groupNamedSetting.setCiqGlobalSettings(serializeCiqNamedSettings(ciqNamedSettings));

		if (!groupNamedSetting.isGlobal()) {
			groupNamedSetting.setName(namedSettings.getName());
			groupNamedSetting.setDescription(namedSettings.getDescription());
		}

		if (namedSettings.getId() == null) {

			// Reading the next order number and saving the row happen under the same lock that
			// reorder and delete use. Without it, two inserts in this JVM could get the same order
			// number.
			synchronized (lockObj) {

				// Save the GroupNamedSetting object to db
				int orderNum = getNextOrderNum();
				groupNamedSetting.setOrderNum(orderNum);
				// The global flag is written only on insert. On update the stored row keeps its
				// flag, and the isGlobal check above keeps a global row's name and description.
				groupNamedSetting.setGlobal(namedSettings.isGlobal());
				save(groupNamedSetting);

				// Set the id of the GroupNamedSetting object to namedSettings
				namedSettings.setId(groupNamedSetting.getNamedSettingId());
				namedSettings.setPriority(orderNum);
			}
		} else {
			update(groupNamedSetting);
		}

		// Update the named setting associations
		updateNamedSettingsAssociations(namedSettings);

		return namedSettings;
	}

	/**
	 * Retrieves the global {@link NamedSettings} object, creating it in the
	 * database if it does not exist yet.
	 * 
	 * @return
	 */
	public NamedSettings getDefaultNamedSettings() {
		// At most one global row is expected, since executeSingle reads a single result.
		String hql = "select a from GroupNamedSetting as a where a.global = 1";
		GroupNamedSetting defaultNamedSetting = (GroupNamedSetting) executeSingle(hql, null);

		// Create an entry for default settings for first time run
		if (defaultNamedSetting == null) {

			// The query runs again under the lock so that two first-time callers in this JVM
			// cannot both insert a global row; the second caller finds the row the first one
			// saved.
			synchronized (lockObjGlobalSave) {
				defaultNamedSetting = (GroupNamedSetting) executeSingle(hql, null);

				if (defaultNamedSetting == null) {
					defaultNamedSetting = new GroupNamedSetting();
					defaultNamedSetting.setGlobal(true);
					defaultNamedSetting.setName("Default Policy");
					defaultNamedSetting.setDescription(DEFAULT_NAMEDSETTING_DESCRIPTION);
					defaultNamedSetting.setBadgeThresholdSettings(serializeBadgeThresholdSettings(GroupNamedSettingUtil.getDefaultBadgeThresholdSettings(SettingsType.DEFAULT)));
					defaultNamedSetting.setBadgeThresholdSettingsVm(serializeBadgeThresholdSettings(GroupNamedSettingUtil.getDefaultBadgeThresholdSettings(SettingsType.VM)));
					defaultNamedSetting.setBadgeThresholdSettingsGroup(serializeBadgeThresholdSettings(GroupNamedSettingUtil.getDefaultBadgeThresholdSettings(SettingsType.GROUP)));
					defaultNamedSetting.setAlertGenerationEnabledSettings(GroupNamedSettingUtil.serializeAlertGenSettings(new AlertGenerationSettings()));
					defaultNamedSetting.setCiqGlobalSettings(CiqNamedSettings.serializeCiqNamedSettings(new CiqNamedSettings()));
					// The global row gets Integer.MAX_VALUE so that the ascending sort in
					// getGroupNamedSettings always places it after every custom setting.
					defaultNamedSetting.setOrderNum(Integer.MAX_VALUE);
					save(defaultNamedSetting);
				}
			}
		}

		return getNamedSettingsByGroupNamedSetting(defaultNamedSetting);
	}

	/**
	 * Gets the next order num for insertion of new policy. It is max order
	 * number+1.
	 * 
	 * @return
	 */
	private int getNextOrderNum() {
		// The global row is left out of the max so its Integer.MAX_VALUE does not become the
		// maximum; adding one to it would wrap to Integer.MIN_VALUE. Rows whose global flag is
		// null count as custom.
		String hql = "select max(a.orderNum) from GroupNamedSetting as a where a.global is null or a.global = 0";

		Integer orderNumber = (Integer) executeSingle(hql, null);
		// With custom order numbers 0 to 4 this returns 5. With no custom rows it returns 0.
		return orderNumber != null ? orderNumber + 1 : 0;
	}

	/**
	 * Gets the serialized string for the BadgeThresholdSettings object.
	 * 
	 * @param badgeThresholdSettings
	 * @return
	 */
	private String serializeBadgeThresholdSettings(BadgeThresholdSettings badgeThresholdSettings) {

		// Callers in this class pass non-null values, so the null branch only matters for other
		// uses.
		if (badgeThresholdSettings != null) {
			return GroupNamedSettingUtil.serializeBadgeThresholdSettings(badgeThresholdSettings);
		}

		return null;
	}

	/**
	 * Gets the serialized string for the CiqNamedSettings object.
	 * 
	 * @param ciqNamedSettings
	 * @return
	 */
	private String serializeCiqNamedSettings(CiqNamedSettings ciqNamedSettings) {
		if (ciqNamedSettings != null) {
			return CiqNamedSettings.serializeCiqNamedSettings(ciqNamedSettings);
		}

		return null;
	}

	/**
	 * Gets the serialized string for the AlertGenerationSettings object.
	 * 
	 * @param alertGenerationSettings
	 * @return
	 */
	private String serializeAlertGenerationSettings(AlertGenerationSettings alertGenerationSettings) {
		if (alertGenerationSettings != null) {
			return GroupNamedSettingUtil.serializeAlertGenSettings(alertGenerationSettings);
		}

		return null;
	}

	/**
	 * Gets BadgethresholdSettings object from a serialized string
	 * {@code badgeThresholdSettings}.
	 * 
	 * @param badgeThresholdSettings
	 * @return
	 */
	private BadgeThresholdSettings deserializeBadgeThresholdSettings(String badgeThresholdSettings, SettingsType settingsType) {
		if (badgeThresholdSettings != null) {
			return GroupNamedSettingUtil.deserializeThresholdSettingsfromProperty(badgeThresholdSettings, settingsType);
		}

		return null;
	}

	/**
	 * Gets the CiqNamedSettings object from a serialized string
	 * {@code ciqNamedSettings}.
	 * 
	 * @param ciqNamedSettings
	 * @return
	 */
	private CiqNamedSettings deserializeCiqNamedSettings(String ciqNamedSettings) {
		if (ciqNamedSettings != null) {
			return CiqNamedSettings.deserializeCiqNamedSettings(ciqNamedSettings);
		}

		return null;
	}

	/**
	 * Gets the AlertGenerationSettings object from a serialized string
	 * {@code alertGenerationSettings}.
	 * 
	 * @param alertGenerationSettings
	 * @return
	 */
	private AlertGenerationSettings deserializeAlertGenerationSettings(String alertGenerationSettings) {
		if (alertGenerationSettings != null) {
			return GroupNamedSettingUtil.deserializeAlertGenSettings(alertGenerationSettings);
		}

		return null;
	}

	/**
	 * Gets the {@link NamedSettings} object from the GroupnamedSetting created
	 * using the DAO API.
	 * 
	 * @param groupNamedSetting
	 * @return
	 */
	private NamedSettings getNamedSettingsByGroupNamedSetting(GroupNamedSetting groupNamedSetting) {
		NamedSettings namedSettings = new NamedSettings();
		boolean isGlobal = groupNamedSetting.isGlobal();
		Integer id = groupNamedSetting.getNamedSettingId();

		namedSettings.setAlertGenerationSettings(deserializeAlertGenerationSettings(groupNamedSetting.getAlertGenerationEnabledSettings()));
		namedSettings.setBadgeThresholdSettings(deserializeBadgeThresholdSettings(groupNamedSetting.getBadgeThresholdSettings(),
		    SettingsType.DEFAULT));
		namedSettings.setVmBadgeThresholdSettings(deserializeBadgeThresholdSettings(groupNamedSetting.getBadgeThresholdSettingsVm(),
		    SettingsType.VM));
		namedSettings.setGroupBadgeThresholdSettings(deserializeBadgeThresholdSettings(groupNamedSetting.getBadgeThresholdSettingsGroup(),
		    SettingsType.GROUP));
		namedSettings.setCiqNamedSettings(deserializeCiqNamedSettings(groupNamedSetting.getCiqGlobalSettings()));
		namedSettings.setId(id);
		namedSettings.setName(groupNamedSetting.getName());
		namedSettings.setDescription(groupNamedSetting.getDescription());

		// Priority is the stored order number, so the global setting reports Integer.MAX_VALUE.
		namedSettings.setPriority(groupNamedSetting.getOrderNum());
		namedSettings.setGlobal(isGlobal);
		// Group ids are read from the mapping table each time, so they reflect the current
		// associations.
		namedSettings.addGroupIds(getResourceIdsByNamedSettingId(id));
		return namedSettings;
	}

	/**
	 * Gets the list of resource ids for any specified namedSettingId. It
	 * returns only the custom set ids.
	 * 
	 * @param namedSettingId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<Integer> getResourceIdsByNamedSettingId(int namedSettingId) {
		String hql = "select a.resource.resourceId from GroupNamedSettingMap as a where a.groupNamedSetting.namedSettingId = "
		    + namedSettingId;

		// Only resources with an explicit mapping are returned. A resource that falls back to the
		// global setting does not appear here.
		List<Integer> resourceIds = execute(hql, null);
		if (resourceIds == null) {
			return Collections.emptyList();
		}

		return resourceIds;
	}
}
