package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.AttributePackage;
import com.galvarex.alive.common.hibernate.DataType;
import com.galvarex.alive.common.hibernate.Language;
import com.galvarex.alive.common.hibernate.LocalizedName;
import com.galvarex.alive.common.hibernate.ResourceKind;

import java.util.List;

import org.hibernate.Session;

/**
 * Lookups of the describe entities (data types, attribute packages, languages, localized names)
 * that MetricDescribeUtils stores or reuses.
 */
public class DescribeDAO extends CommonBaseDAO
{
	public DescribeDAO()
	{}

	public DescribeDAO(Session hbSession)
	{
		super(hbSession);
	}

	@SuppressWarnings("unchecked")
	public List<DataType> getDataTypes()
	{
		return execute("select d from DataType d", null);
	}

	/**
	 * The package of the given name of the resource kind, or null when it has none.
	 */
	public AttributePackage getAttributePackage(ResourceKind resourceKind, String name)
	{
		return (AttributePackage) executeSingle(
				"select a from AttributePackage a where a.resourceKind.reskndId = ? and a.name = ?",
				new Object[] { resourceKind.getReskndId(), name });
	}

	/**
	 * The language of the given code, or null when it is not stored.
	 */
	public Language getLanguageByCode(String langCode)
	{
		return (Language) executeSingle("select l from Language l where l.langCode = ?", new Object[] { langCode });
	}

	/**
	 * The names stored for the adapter kind in the language; empty when there are none.
	 */
	@SuppressWarnings("unchecked")
	public List<LocalizedName> getLocalizedName(AdapterKind adapterKind, Language language)
	{
		return execute("select n from LocalizedName n where n.id.adapterKindId = ? and n.id.langId = ?",
				new Object[] { adapterKind.getAdapterKindId(), language.getLangId() });
	}
}
