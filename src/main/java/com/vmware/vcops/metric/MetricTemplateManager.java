/*
 * Loads a metric template from an XML file into a lazily created singleton, keyed by the
 * template's own key, and applies a chosen template to a resource kind. Callers obtain the manager
 * through getInstance and then look templates up or apply them. Applying a template makes sure the
 * resource kind has an all-attributes package, merges each resource group into the kind's
 * attribute groups through MetricDescribeUtils, and finally processes the template's names.
 * Lookups return null for an absent key, while applyTemplate throws.
 */
package com.vmware.vcops.metric;

import com.galvarex.alive.common.PlatformConstants;
import com.galvarex.alive.common.adapter3.describe.MetricTemplate;
import com.galvarex.alive.common.adapter3.describe.MetricTemplateEnum;
import com.galvarex.alive.common.adapter3.describe.ResourceGroupDescribe;
import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.AttributePackage;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.ResourceKindAttributeGroup;
import com.galvarex.alive.common.hibernate.dao.DescribeDAO;
import com.galvarex.alive.common.hibernate.dao.ResourceKindAttributeGroupDAO;
import com.galvarex.alive.common.util.CommonConstants;
import com.vmware.vcops.common.MetricDescribeUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class MetricTemplateManager {
    private static final Logger logger = Logger.getLogger(MetricTemplateManager.class
                                               .getName());

    /**
     * Created on the first getInstance call; the synchronized getInstance keeps concurrent first
     * calls from building two managers.
     */
    private static MetricTemplateManager instance = null;

    /**
     * Holds at most one entry, since the constructor loads a single file; it stays empty if that
     * load fails.
     */
    private Map<MetricTemplateEnum, MetricTemplate> metricTemplateMap = null;

    private MetricTemplateManager(String filePath) {
        metricTemplateMap = new HashMap<MetricTemplateEnum, MetricTemplate>();
        MetricTemplate metricTemplate = MetricTemplate.loadDocument(filePath);
        // On a failed load the map stays empty, so every later lookup returns null and
        // applyTemplate throws for any key.
        if (metricTemplate == null) {
            logger.error("Could not load file : " + filePath);
        } else {
            metricTemplateMap.put(metricTemplate.getKey(), metricTemplate);
        }
    }

    public synchronized static MetricTemplateManager getInstance() {
        if (instance == null) {
            // The file name is relative, and it is loaded only once; later calls reuse this
            // manager even if the load failed.
            instance = new MetricTemplateManager("group_metric_template.xml");
        }
        return instance;
    }

    public MetricTemplate getMetricTemplate(String key) {
        // Enum valueOf throws IllegalArgumentException for a string that matches no constant name,
        // and NullPointerException for null, instead of returning null.
        return metricTemplateMap.get(MetricTemplateEnum.valueOf(key));
    }

    public void applyTemplate(MetricTemplateEnum key, ResourceKind resourceKind,
            AdapterKind adapterKind, DescribeDAO dao) throws Exception {
        if (logger.isInfoEnabled()) {
            logger.info("Associating group metrics with " + resourceKind.getReskndKey());
        }
        // Both an unknown key and an earlier failed load end up in the null branch below.
        MetricTemplate mt = metricTemplateMap.get(key);
        if (mt == null) {
            logger.error("Invalid metric template key : " + key);
            throw new RuntimeException("Invalid metric template key : " + key);
        }

        List<ResourceGroupDescribe> resourceGroups = mt.getResourceGroups();
        // A null group list returns before the package is created and before names are processed.
        if (resourceGroups == null) {
            if (logger.isInfoEnabled()) {
                logger.info("No metrics defined in template key : " + key);
            }
            return;
        }

        AttributePackage allAttrPackage = dao.getAttributePackage(resourceKind,
                                                                  PlatformConstants.ALL_ATTRIBUTES_PKG_NAME);
        // Reuses an existing all-attributes package and creates one only when it is absent, so
        // that repeated applications share a single package.
        if (allAttrPackage == null) {
            allAttrPackage = MetricDescribeUtils.createAttributePackage(dao,
                                                                        PlatformConstants.ALL_ATTRIBUTES_PKG_NAME,
                                                                        CommonConstants.DEFAULT_MONITORING_INTERVAL,
                                                                        resourceKind);
        }

        ResourceKindAttributeGroupDAO rkgDAO = new ResourceKindAttributeGroupDAO(
                dao.getHbSession());

        for (ResourceGroupDescribe resourceGroup : resourceGroups) {
            // Re-read on each pass, so each group sees the session's current top-level groups
            // rather than a snapshot taken before the loop.
            List<ResourceKindAttributeGroup> existingTopLevelAttrGroups = rkgDAO.getTopResourceKindAttributeGroups(resourceKind,
                                                                                                                   false);

            MetricDescribeUtils.processResourceAttrGroup(dao,
                                                         resourceGroup,
                                                         null,
                                                         resourceKind,
                                                         adapterKind,
                                                         allAttrPackage,
                                                         null,
                                                         existingTopLevelAttrGroups == null ? null
                                                                 : new HashSet<ResourceKindAttributeGroup>(existingTopLevelAttrGroups));

        }
        // Runs once after all groups, including when the group list is empty but not null.
        MetricDescribeUtils.processNamesDescribe(dao, mt.getNamesMap(), adapterKind);
    }

    public MetricTemplate getMetricTemplate(MetricTemplateEnum key) {
        return metricTemplateMap.get(key);
    }

}
