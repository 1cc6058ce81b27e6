package com.galvarex.alive.common.adapter3.describe;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A metric template document: a MetricTemplate root element whose key attribute names a
 * MetricTemplateEnum constant, with ResourceGroup children (the attribute groups) and Names
 * children (the names of one language each), for example:
 * 
 * <pre>
 * &lt;MetricTemplate key="GROUP"&gt;
 *   &lt;ResourceGroup key="summary" nameKey="1" type="1"&gt;
 *     &lt;ResourceAttribute key="total" nameKey="2" dataType="integer" defaultMonitored="true"/&gt;
 *   &lt;/ResourceGroup&gt;
 *   &lt;Names lang="en"&gt;
 *     &lt;Name key="1" shortDescription="Summary" longDescription="Group summary"/&gt;
 *   &lt;/Names&gt;
 * &lt;/MetricTemplate&gt;
 * </pre>
 */
public class MetricTemplate {
	private static final Logger logger = Logger.getLogger(MetricTemplate.class.getName());

	private final MetricTemplateEnum key;
	private final List<ResourceGroupDescribe> resourceGroups = new ArrayList<ResourceGroupDescribe>();
	/** Keyed by language code; a later Names element of the same language replaces an earlier one. */
	private final Map<String, MultiLanguageDescriptionsDescribe> namesMap = new LinkedHashMap<String, MultiLanguageDescriptionsDescribe>();

	private MetricTemplate(Element root) {
		key = MetricTemplateEnum.valueOf(getString(root, "key"));
		for (Element child : getChildElements(root, "ResourceGroup")) {
			resourceGroups.add(new ResourceGroupDescribe(child));
		}
		for (Element child : getChildElements(root, "Names")) {
			MultiLanguageDescriptionsDescribe names = new MultiLanguageDescriptionsDescribe(child);
			namesMap.put(names.getLang(), names);
		}
	}

	/**
	 * Reads the document at filePath: the file of that path when one exists, else the classpath
	 * resource of that name (so a template shipped in the jar loads whatever the working
	 * directory). Returns null when neither exists, or the document cannot be parsed or has an
	 * unknown key.
	 */
	public static MetricTemplate loadDocument(String filePath) {
		try {
			InputStream in;
			File file = new File(filePath);
			if (file.isFile()) {
				in = new FileInputStream(file);
			} else {
				in = MetricTemplate.class.getClassLoader().getResourceAsStream(filePath);
				if (in == null) {
					logger.error("Metric template not found as a file or on the classpath: " + filePath);
					return null;
				}
			}
			try {
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
				return new MetricTemplate(root);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			logger.error("Could not load metric template " + filePath, e);
			return null;
		}
	}

	public MetricTemplateEnum getKey() {
		return key;
	}

	public List<ResourceGroupDescribe> getResourceGroups() {
		return resourceGroups;
	}

	public Collection<MultiLanguageDescriptionsDescribe> getNamesMap() {
		return namesMap.values();
	}

	/** The direct child elements of the given name, in document order. */
	static List<Element> getChildElements(Element parent, String name) {
		List<Element> children = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getNodeName())) {
				children.add((Element) node);
			}
		}
		return children;
	}

	/** The XML attribute's value, or null when it is absent. */
	static String getString(Element element, String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	/** The XML attribute as a number, or null when it is absent; a malformed number throws. */
	static Integer getInteger(Element element, String name) {
		String value = getString(element, name);
		return value == null ? null : Integer.valueOf(value.trim());
	}

	static boolean getBoolean(Element element, String name) {
		return Boolean.parseBoolean(getString(element, name));
	}
}
