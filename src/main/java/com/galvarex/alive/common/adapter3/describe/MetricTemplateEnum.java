package com.galvarex.alive.common.adapter3.describe;

/**
 * Keys of metric templates, as a template document's key attribute names them.
 */
public enum MetricTemplateEnum {
	/** Metrics of group resource kinds (group_metric_template.xml). */
	GROUP,
	/** Metrics of application resource kinds. */
	APPLICATION
}
