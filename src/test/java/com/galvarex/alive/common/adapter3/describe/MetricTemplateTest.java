/*
 * Checks that MetricTemplate.loadDocument returns null rather than throwing for a missing file,
 * for XML with unclosed elements, for the key NO_SUCH_KEY, and for one closed GROUP document with
 * a ResourceGroup.
 */
package com.galvarex.alive.common.adapter3.describe;

import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class MetricTemplateTest {

	/**
	 * The writer is closed before the path is returned, so the content is on disk when it is
	 * loaded.
	 */
	private static String write(String content) throws Exception {
		File file = File.createTempFile("metric_template", ".xml");
		file.deleteOnExit();
		FileWriter writer = new FileWriter(file);
		writer.write(content);
		writer.close();
		return file.getPath();
	}

	@Test
	public void testUnloadableDocumentGivesNull() throws Exception {
		assertNull(MetricTemplate.loadDocument("no_such_template.xml"));
		assertNull(MetricTemplate.loadDocument(write("<MetricTemplate key=\"GROUP\"><ResourceGroup>")));
		assertNull(MetricTemplate.loadDocument(write("<MetricTemplate key=\"NO_SUCH_KEY\"/>")));
		assertNull(MetricTemplate.loadDocument(write("<MetricTemplate key=\"GROUP\"><ResourceGroup key=\"g\" nameKey=\"x\"/></MetricTemplate>")));
	}
}
