package com.galvarex.alive.common.util.widgetConfig;

import com.galvarex.alive.common.hibernate.Uistate;
import com.galvarex.alive.common.hibernate.UserAccountPage;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A DashboardObject represents widget interactions deducted for a given list of affected object ids.
 * The objects are mapped to ConfigObjects by the superclass KeyBasedObject.
 */
public class DashboardObject extends KeyBasedObject implements Serializable {
	private static final long	serialVersionUID	= -1342976130047205925L;
	private List<UserAccountPage> userAccountPage;
	private Collection<Uistate>		uiStates;
	/**
	 * Per string key, the list of matches recorded for it.
	 */
	private Map<String, List<InteractionMatchInfo>> matchInfo;

	/**
	 *
	 * @param objectMap objectMap of the object
	 * @param userAccountPage pages attached to a user
	 * @param uiStates uistate's attached to an object
	 * @param matchInfo the list of the widgets for each affected object match
	 * @see KeyBasedObject#KeyBasedObject(Map)
	 */
	public DashboardObject(Map<ObjectType,Collection<ConfigObject>> objectMap, List<UserAccountPage> userAccountPage, Collection<Uistate> uiStates, Map<String, List<InteractionMatchInfo>> matchInfo) {
		// All four arguments are stored as given, not copied. Later changes by the caller show
		// through.
		super(objectMap);
		this.userAccountPage	= userAccountPage;
		this.uiStates			= uiStates;
		this.matchInfo			= matchInfo;
	}

	/**
	 * Get the list of the pages attached to the object.
	 * @return the userAccountPage
	 * @see DashboardObject#userAccountPage
	 */
	public List<UserAccountPage> getUserAccountPage() {
		return userAccountPage;
	}

	/**
	 * Set the list of the pages attached to the object.
	 * @param userAccountPage the userAccountPage to set
	 * @see DashboardObject#userAccountPage
	 */
	public void setUserAccountPage(List<UserAccountPage> userAccountPage) {
		this.userAccountPage = userAccountPage;
	}

	/**
	 * Get the uistates attached to the object.
	 * @return the uiStates
	 * @see DashboardObject#uiStates
	 */
	public Collection<Uistate> getUiStates() {
		return uiStates;
	}

	/**
	 * Set the uistates attached to the object.
	 * @param uiStates the uiStates to set
	 * @see DashboardObject#uiStates
	 */
	public void setUiStates(Collection<Uistate> uiStates) {
		this.uiStates = uiStates;
	}

	/**
	 * @param matchInfo the matchInfo to set
	 * @see DashboardObject#matchInfo
	 */
	public void setMatchInfo(Map<String, List<InteractionMatchInfo>> matchInfo) {
		this.matchInfo = matchInfo;
	}

	/**
	 * @return the matchInfo
	 * @see DashboardObject#matchInfo
	 */
	public Map<String, List<InteractionMatchInfo>> getMatchInfo() {
		return matchInfo;
	}

	@Override
	public String toString() {
		// This value is kept only when the object map is null.
		String	result = super.toString();

		if (getObjectMap() != null) {
			// With a map present, the output is a newline, then one "ObjectType = " line per
			// entry, each followed by one "configObject = " line per object. Pages, uistates and
			// matchInfo are not printed.
			result = "\n";
			Iterator<Map.Entry<ObjectType, Collection<ConfigObject>>>	objectIter = getObjectMap().entrySet().iterator();

			while (objectIter.hasNext()) {
				Map.Entry<ObjectType, Collection<ConfigObject>>	objectEntry = objectIter.next();
				ObjectType objectType = objectEntry.getKey();
				Collection<ConfigObject> value = objectEntry.getValue();

				result	+= "ObjectType = " + objectType + "\n";

				// Every collection in the map must be non-null here.
				Iterator<ConfigObject>	configObjectIter = value.iterator();
				while (configObjectIter.hasNext()) {
					ConfigObject	configObject = configObjectIter.next();
					result += "configObject = " + configObject + "\n";
				}
			}
		}

		return result;
	}

	/**
	 * Pairs a matched node pattern with the config object it matched. The fields are public and
	 * mutable.
	 */
	public static class InteractionMatchInfo implements Serializable {
		private static final long	serialVersionUID	= 6424320461860838834L;
		public WidgetInteractionNode.NodeRegEx		nodeRegEx;
		public ConfigObject		configObject;

		public InteractionMatchInfo(WidgetInteractionNode.NodeRegEx nodeRegEx, ConfigObject configObject)
		{
			this.nodeRegEx			= nodeRegEx;
			this.configObject		= configObject;
		}
	}
}
