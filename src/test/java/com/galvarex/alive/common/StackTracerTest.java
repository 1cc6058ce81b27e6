package com.galvarex.alive.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class StackTracerTest {

	@Test
	public void writesStackDumpsAndKeepsTimeIntervalByFreqOfThem() throws Exception {
		File base = Files.createTempDirectory("alive").toFile();
		// the dump directory is read once, when the class loads
		System.setProperty("ALIVE_BASE", base.getPath());
		StackTracer tracer = new StackTracer("test", 100, 300);
		tracer.setDaemon(true);
		tracer.start();
		Thread.sleep(1500);
		// the next dump comes a minute later, so the files stay put while they are counted
		tracer.setFreq(60000);
		Thread.sleep(300);

		File dir = new File(base, "user" + File.separator + "log" + File.separator + "callstack" + File.separator + "test");
		File[] dumps = dir.listFiles();
		assertEquals(3, dumps.length);
		assertEquals(3, tracer.files.size());
		for (String file : tracer.files)
			assertTrue(new File(file).exists());
		List<String> lines = Files.readAllLines(dumps[0].toPath());
		assertTrue(lines.contains(tracer + " - RUNNABLE"));
	}
}
