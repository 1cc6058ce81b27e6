/*
 * Turns adapter describe objects (attribute groups, attributes and multi-language names) into
 * entities that are saved through a DescribeDAO. A static list of data types is loaded once by
 * initDataTypes and then read by the name lookups, so it must be loaded before either lookup is
 * called. processResourceAttrGroup walks a group tree depth first: it reuses or creates each
 * group, then handles the group's attributes, then its child groups. processResourceAttr reuses or
 * creates an attribute and then links it to the given packages. processNamesDescribe saves, for
 * each language, only the names not already stored.
 */
package com.vmware.vcops.common;

import com.galvarex.alive.common.adapter3.describe.MultiLanguageDescriptionsDescribe;
import com.galvarex.alive.common.adapter3.describe.NameDescribe;
import com.galvarex.alive.common.adapter3.describe.ResourceAttributeDescribe;
import com.galvarex.alive.common.adapter3.describe.ResourceGroupDescribe;
import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.Attribute;
import com.galvarex.alive.common.hibernate.AttributePackage;
import com.galvarex.alive.common.hibernate.DataType;
import com.galvarex.alive.common.hibernate.Language;
import com.galvarex.alive.common.hibernate.LocalizedName;
import com.galvarex.alive.common.hibernate.LocalizedNameId;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.ResourceKindAttribute;
import com.galvarex.alive.common.hibernate.ResourceKindAttributeGroup;
import com.galvarex.alive.common.hibernate.dao.DescribeDAO;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class MetricDescribeUtils {

	private static final Logger logger = Logger.getLogger(MetricDescribeUtils.class.getName());
	
	/**
	 * Shared by all threads and callers, set once by initDataTypes and never reset; the lookups
	 * iterate it directly, so they fail while it is still null.
	 */
	private static List<DataType> dataTypes;
	
	/**
	 * The package is saved before it is returned, so callers get an entity that is already
	 * persisted and can pass it to processResourceAttr as the all or default package.
	 */
	public static AttributePackage createAttributePackage(final DescribeDAO dao, final String name, final int monitoring_interval,
			final ResourceKind resourceKind) {

		AttributePackage attrPackage = new AttributePackage();
		attrPackage.setName(name);
		attrPackage.setMonitoringInterval(monitoring_interval);
		attrPackage.setResourceKind(resourceKind);
		dao.save(attrPackage);

		return attrPackage;
	}

	/**
	 * Synchronized so that concurrent first calls load the list only once; every later call
	 * returns without asking the DAO again.
	 */
	public static synchronized void initDataTypes(final DescribeDAO dao) {
		if (dataTypes == null) {
			dataTypes = dao.getDataTypes();
		}
	}

	public static DataType getDataTypeByName(final String name) {
		return getDataTypeByName(name, "string");
	}

	/**
	 * A single case-insensitive pass: an exact match returns at once, otherwise the last type
	 * named like defaultName is kept. For example, with "long" absent and "string" present, "long"
	 * yields the string type; if neither is found the result is null.
	 */
	public static DataType getDataTypeByName(final String name, final String defaultName) {
		DataType defaultType = null;
		for (DataType dt : dataTypes) {
			if (dt.getName().equalsIgnoreCase(name))
				return dt;
			if (dt.getName().equalsIgnoreCase(defaultName))
				defaultType = dt;
		}
		return defaultType;
	}

	/**
	 * Unlike getDataTypeByName there is no fallback, so an unknown name yields null.
	 */
	public static DataType getDataTypeByNameIfAny(final String name) {
		for (DataType dt : dataTypes) {
			if (dt.getName().equalsIgnoreCase(name)) {
				return dt;
			}
		}
		return null;
	}

	/**
	 * Passing a null existing set means no lookup happens and a new group is always created and
	 * saved.
	 */
	public static synchronized void processResourceAttrGroup(final DescribeDAO dao, final ResourceGroupDescribe groupDescribe,
			final ResourceKindAttributeGroup parentGroup, final ResourceKind hbResKind,
			final AdapterKind hbAdapterKind, final AttributePackage hbAllPackage,
			final AttributePackage hbDefaultPackage) throws Exception {

		processResourceAttrGroup(dao, groupDescribe, parentGroup, hbResKind, hbAdapterKind, hbAllPackage,
				hbDefaultPackage, null);

	}

	public static synchronized void processResourceAttrGroup(final DescribeDAO dao, final ResourceGroupDescribe groupDescribe,
			final ResourceKindAttributeGroup parentGroup, final ResourceKind hbResKind,
			final AdapterKind hbAdapterKind, final AttributePackage hbAllPackage,
			final AttributePackage hbDefaultPackage, Set<ResourceKindAttributeGroup> existingGroups) throws Exception {

		initDataTypes(dao);
		ResourceKindAttributeGroup hbGroup = null;
		
		if (existingGroups != null) {
			// The loop does not break, so if several existing groups share the key, the last one
			// found is used.
			for (ResourceKindAttributeGroup existingGroup : existingGroups) {
				if (existingGroup.getRkattribgroupKey().equals(groupDescribe.getKey())) {
					hbGroup = existingGroup; 
					if (logger.isDebugEnabled()) {
						logger.debug("ResourceKindAttributeGroup already exists: " + groupDescribe.getKey() + " for " + hbResKind.getReskndKey());
					}
				}
			}
		}
		
		if (hbGroup == null) {
			hbGroup = new ResourceKindAttributeGroup();
			hbGroup.setRkattribgroupKey(groupDescribe.getKey());
			hbGroup.setNameId(groupDescribe.getNameKey());
			hbGroup.setInstanced(groupDescribe.isInstanced());
			// Instance settings are filled only for instanced groups; an unknown or missing
			// instance type falls back to the string type.
			if (groupDescribe.isInstanced()) {
				hbGroup.setInstnameId(groupDescribe.getInstanceNameKey());
				hbGroup.setInstLength(groupDescribe.getInstanceLength());
				hbGroup.setInstRequired(groupDescribe.isInstanceRequired());
				hbGroup.setDataType(getDataTypeByName(groupDescribe.getInstanceType()));
				hbGroup.setInstValidationRegExpr(groupDescribe.getValidation());
			}
			// A null parent marks a top-level group of the resource kind.
			hbGroup.setResourceKindAttributeGroup(parentGroup);
			hbGroup.setResourceKind(hbResKind);
			hbGroup.setAdapterKind(hbAdapterKind);
			// Only group types 1, 2 and 3 are accepted; anything else falls back to type 1.
			Integer type = groupDescribe.getType();
			if ((type != null)
					&& (type.intValue() == 2 || type.intValue() == 3
							|| type.intValue() == 1)) {
				hbGroup.setType(type);
			} else {
				hbGroup.setType(1);
			}
	
			dao.save(hbGroup);
			if (logger.isDebugEnabled()) {
				logger.debug("Created a ResourceKindAttributeGroup : " + groupDescribe.getKey() + " for " + hbResKind.getReskndKey());
			}
		}

		// Attributes are handled before child groups, and each receives this group's own
		// collection, so processing the same describe again reuses stored entities instead of
		// creating new ones.
		for (ResourceAttributeDescribe attr : groupDescribe.getChildAttributes()) {
			processResourceAttr(dao, attr, hbGroup, hbResKind, hbAdapterKind, hbAllPackage, hbDefaultPackage,
					hbGroup.getResourceKindAttributes());
		}
		for (ResourceGroupDescribe childGroup : groupDescribe.getChildGroups()) {
			// Recursion depth follows the nesting of the describe; child groups are matched only
			// against this group's children, not against the whole kind.
			processResourceAttrGroup(dao, childGroup, hbGroup, hbResKind, hbAdapterKind, hbAllPackage, hbDefaultPackage, hbGroup.getResourceKindAttributeGroups());
		}
	}

	/**
	 * With a null existing set the attribute is always created and saved as new.
	 */
	public static synchronized void processResourceAttr(final DescribeDAO dao, final ResourceAttributeDescribe attributeDescribe,
			final ResourceKindAttributeGroup parentGroup, final ResourceKind hbResKind, final AdapterKind adapterKind,
			final AttributePackage hbAllPackage, final AttributePackage hbDefaultPackage) throws Exception {
		processResourceAttr(dao, attributeDescribe, parentGroup, hbResKind, adapterKind, hbAllPackage, hbDefaultPackage, null);
	}
	
	public static synchronized void processResourceAttr(final DescribeDAO dao, final ResourceAttributeDescribe attributeDescribe,
			final ResourceKindAttributeGroup parentGroup, final ResourceKind hbResKind, final AdapterKind adapterKind,
			final AttributePackage hbAllPackage, final AttributePackage hbDefaultPackage,
			Set<ResourceKindAttribute> existingAttributes) throws Exception {

		initDataTypes(dao);
		
		ResourceKindAttribute hbResKindAttr = null;
		
		if (existingAttributes != null) {
			// As with groups there is no break, so the last attribute with a matching key wins.
			for (ResourceKindAttribute existingAttribute : existingAttributes) {
				if (existingAttribute.getRkattribKey().equals(attributeDescribe.getKey())) {
					hbResKindAttr = existingAttribute;
					if (logger.isDebugEnabled()) {
						logger.debug("ResourceKindAttribute already exists: " + attributeDescribe.getKey() + " for " + hbResKind.getReskndKey());
					}
				}
			}
		}
		
		if (hbResKindAttr == null) {
			hbResKindAttr = new ResourceKindAttribute();
			hbResKindAttr.setRkattribKey(attributeDescribe.getKey());
			hbResKindAttr.setNameId(attributeDescribe.getNameKey());
			// An unknown data type name stores a null data type rather than a default one.
			hbResKindAttr.setDataType(getDataTypeByNameIfAny(attributeDescribe.getDataType()));
			hbResKindAttr.setIsRate(attributeDescribe.isRated());
			hbResKindAttr.setDefaultMonitored(attributeDescribe.isDefaultMonitored());
			hbResKindAttr.setIsDiscrete(attributeDescribe.isDiscrete());
			hbResKindAttr.setIsImpact(attributeDescribe.isImpact());
			hbResKindAttr.setDtType(attributeDescribe.getDtType());
			hbResKindAttr.setIsProperty(attributeDescribe.isProperty());
			hbResKindAttr.setDashboardOrder(attributeDescribe.getDashboardOrder());
			hbResKindAttr.setResourceKindAttributeGroup(parentGroup);
			hbResKindAttr.setResourceKind(hbResKind);
			hbResKindAttr.setAdapterKind(adapterKind);
			dao.save(hbResKindAttr);
			if (logger.isDebugEnabled()) {
				logger.debug("Created a ResourceKindAttribute: " + attributeDescribe.getKey() + " for " + hbResKind.getReskndKey());
			}
		}
		
		// Attributes of an instanced group that requires an instance are not added to any package.
		// If the parent group is null, then global packages apply.
		if (parentGroup == null || !Boolean.TRUE.equals(parentGroup.getInstanced()) || !Boolean.TRUE.equals(parentGroup.getInstRequired())) {
			// Links are saved on each call, whether the attribute was found or newly created. The
			// all package always marks the attribute as monitored.
			if (hbAllPackage != null) {
				Attribute hbAllAttr = new Attribute();
				hbAllAttr.setResourceKindAttribute(hbResKindAttr);
				hbAllAttr.setAttributePackage(hbAllPackage);
				hbAllAttr.setMonitored(true);
				hbAllAttr.setIsImpact(attributeDescribe.isImpact());
				hbAllAttr.setDtType(attributeDescribe.getDtType());
				dao.save(hbAllAttr);
			}
			// The default package copies the describe's default-monitored flag, so an attribute
			// can be listed there but unmonitored.
			if (hbDefaultPackage != null) {
				Attribute hbDefAttr = new Attribute();
				hbDefAttr.setResourceKindAttribute(hbResKindAttr);
				hbDefAttr.setAttributePackage(hbDefaultPackage);
				hbDefAttr.setMonitored(attributeDescribe.isDefaultMonitored());
				hbDefAttr.setIsImpact(attributeDescribe.isImpact());
				hbDefAttr.setDtType(attributeDescribe.getDtType());
				dao.save(hbDefAttr);
			}
		}

	}

	/**
	 * Stores the localized names of the given adapter kind. The existing names are loaded
	 * once per adapter kind and language and kept in a map, so only missing names are saved.
	 * @param hbAdapterKind
	 * @throws Exception
	 */
   public static void processNamesDescribe(final DescribeDAO dao, final Collection<MultiLanguageDescriptionsDescribe> names,
		   final AdapterKind hbAdapterKind) throws Exception {
		
	      for(MultiLanguageDescriptionsDescribe mld : names){
		
	         Language hbLanguage = null;
		     
		     // The language is looked up by its code and created when missing, so the names below
		     // always have a language to belong to.
		     hbLanguage = dao.getLanguageByCode(mld.getLang());
		     if (hbLanguage == null) {
				hbLanguage = new Language();
				hbLanguage.setLangCode(mld.getLang());
				dao.save(hbLanguage);
		     }
		     
		     List<LocalizedName> localizedNames = dao.getLocalizedName(hbAdapterKind, hbLanguage);
		     
		     // Keyed by name id, it holds the names already stored for this adapter kind and
		     // language; duplicate ids in the list simply overwrite each other, which does not
		     // matter because only key presence is checked.
		     Map<Integer, LocalizedName> existingNameMap = new HashMap<Integer, LocalizedName>();
         	 for (LocalizedName localizedName : localizedNames) {
         		existingNameMap.put(localizedName.getId().getNameId(), localizedName);
         	 }	

             for(NameDescribe name : mld.getNames()){
            	 
				// An existing name is skipped without being updated, so changed descriptions for a
				// known key are not written.
				if (existingNameMap.containsKey(name.getKey())) {
					continue;
				}
       
             // There are no duplicates. Save the name.
				LocalizedName hbLocalizedName = new LocalizedName();
				hbLocalizedName.setLanguage(hbLanguage);
				hbLocalizedName.setAdapterKind(hbAdapterKind);
				// The composite id joins name key, language id and adapter kind id, matching the
				// entity's adapter kind and language set just above.
				LocalizedNameId hbNameId = new LocalizedNameId();
				hbNameId.setNameId(name.getKey());
				hbNameId.setLangId(hbLanguage.getLangId());
				hbNameId.setAdapterKindId(hbAdapterKind.getAdapterKindId());
				hbLocalizedName.setId(hbNameId);
				hbLocalizedName.setName(name.getShortDescription());
				hbLocalizedName.setLongname(name.getLongDescription());
				// A failed save is logged and the loop goes on with the next name, so one bad name
				// does not stop the rest of the language or the remaining languages.
				try {
					dao.save(hbLocalizedName);
				} catch (Exception e) {
					logger.error("Exception in Saving localized name" + name.getShortDescription() + ". Message: "
							+ e.getMessage()
							+ "\nAdapterKindKey = " + hbAdapterKind.getAdapterKey()
							+ "\nNameKey = " + name.getKey()
							+ "\nLanguage = " + hbLanguage.getDescription()
							);
				}
             }
         }

      }
}
