package com.galvarex.alive.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class StackTracerTest {

	private static File base;

	@BeforeClass
	public static void setBase() throws Exception {
		base = Files.createTempDirectory("alive").toFile();
		// the dump directory is read once, when the class loads
		System.setProperty("ALIVE_BASE", base.getPath());
	}

	/** Runs the tracer for 1.5 s, then makes its next dump a minute away; returns its directory. */
	private static File trace(StackTracer tracer, String dirName) throws Exception {
		tracer.setDaemon(true);
		tracer.start();
		Thread.sleep(1500);
		// the next dump comes a minute later, so the files stay put while they are counted
		tracer.setFreq(60000);
		Thread.sleep(300);
		return new File(base, "user" + File.separator + "log" + File.separator + "callstack" + File.separator + dirName);
	}

	@Test
	public void writesStackDumpsAndKeepsTimeIntervalByFreqOfThem() throws Exception {
		StackTracer tracer = new StackTracer("test", 100, 300);
		File[] dumps = trace(tracer, "test").listFiles();
		assertEquals(3, dumps.length);
		assertEquals(3, tracer.files.size());
		for (String file : tracer.files)
			assertTrue(new File(file).exists());
		List<String> lines = Files.readAllLines(dumps[0].toPath());
		assertTrue(lines.contains(tracer + " - RUNNABLE"));
	}

	@Test
	public void intervalShorterThanFreqKeepsTheNewestDump() throws Exception {
		StackTracer tracer = new StackTracer("short", 100, 50);
		File[] dumps = trace(tracer, "short").listFiles();
		assertEquals(1, dumps.length);
		assertEquals(dumps[0].getPath(), tracer.files.getFirst());
		assertTrue(Files.readAllLines(dumps[0].toPath()).contains(tracer + " - RUNNABLE"));
	}
}
