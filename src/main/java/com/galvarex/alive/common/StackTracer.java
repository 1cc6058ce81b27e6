package com.galvarex.alive.common;

import java.io.File;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Every freq ms this thread writes a dump of all thread stacks to a new file under
 * ALIVE_BASE/user/log/callstack/<dirName>. It keeps at most timeInterval / freq files written by
 * this instance, and at least the newest one.
 */
public class StackTracer extends Thread {
	private final static Logger logger = Logger.getLogger(StackTracer.class);
	
	/**
	 * If the ALIVE_BASE system property is unset, the path starts with the literal text "null".
	 */
	private final static String STACK_TRACE_LOG_DIR = System.getProperty("ALIVE_BASE") + File.separator + "user"
			+ File.separator + "log" + File.separator + "callstack" + File.separator;
	
	private int timeInterval = PlatformConstants.TIME_INTERVAL_DEF_VALUE;
	private int freq = PlatformConstants.FREQ__DEF_VALUE;
	private String dirName;
	private String pid = "";
	
	final ArrayDeque<String> files = new ArrayDeque<String>();
	
	private final SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd'-'HH:mm:ss.SSSZ");
	
	public StackTracer(String name) {
		super();
		dirName = name;
	}
	
	public StackTracer(String name, int freq, int timeInterval) {
		super();
		dirName = name;
		this.freq = freq;
		this.timeInterval = timeInterval;
	}
	
	private void createLogFileDir() {
        try {
            File dir = new File(STACK_TRACE_LOG_DIR + dirName);
            boolean created = false;
            if (!dir.exists()) {
                created = dir.mkdirs();
                if (created) {
                	logger.info("Directory: " + STACK_TRACE_LOG_DIR + dirName + " created");
                }
            }
        } catch (Exception e) {
            logger.info(e.getMessage());
        }
    }

	@Override
	public void run() {
		// A zero value disables tracing. It also keeps the later timeInterval / freq division from
		// dividing by zero.
		if (timeInterval == 0 || freq == 0)
			return;
		createLogFileDir();
		String hostnameAndPid = ManagementFactory.getRuntimeMXBean().getName();
		int index = hostnameAndPid.indexOf('@');
		if (index != -1) {
		    pid = hostnameAndPid.substring(0, index);
		}
		while (true) {
			try {
				// An interrupt is only logged, so the loop never ends and the thread never exits.
				Thread.sleep(freq);
			} catch (InterruptedException e) {
				logger.error(e.getMessage(), e);
			}
			try {
				doRun();
			} catch (Throwable e) {
				logger.error(e.getMessage(), e);
				// we have to catch all throwable here to keep the stack tracer
				// thread running
			}
		}
	}

	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}
	
	public void setFreq(int freq) {
		this.freq = freq;
	}

	private static void deletefile(String file) {
		File f1 = new File(file);
		boolean success = f1.delete();
		if (!success)
			logger.info("Deletion of old trace file failed.");
		else
			logger.debug("Old trace file deleted.");
	}

	public void doRun() throws Exception {
		Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
		if (allStackTraces != null) {
			Date currDate = new Date();
			String date = formatter.format(currDate);
			// Colons would make the file name unusable on some file systems.
			date = date.replace(':', '-');
			String logFileLoc = STACK_TRACE_LOG_DIR + dirName + File.separator + pid + "_" + date + ".txt";
			PrintWriter out = new PrintWriter(logFileLoc);
			// With the defaults, 3600000 / 60000 = 60, so the oldest file is deleted once 60 are
			// tracked; an interval shorter than freq keeps the newest file only. The deque lives in
			// memory, so files from earlier runs are never removed.
			if (!files.isEmpty() && files.size() >= (timeInterval / freq)) {
				String fileToRemove = files.removeFirst();
				deletefile(fileToRemove);
			}
			files.addLast(logFileLoc);
			for (Map.Entry<Thread, StackTraceElement[]> entry : allStackTraces.entrySet()) {
				StackTraceElement[] callStack = entry.getValue();
				out.println(entry.getKey().toString() + " - " + entry.getKey().getState());
				if (callStack != null) {
					for (StackTraceElement element : callStack) {
						out.write(element.toString());
						out.println();
					}
				} else
					out.println();
			}
			out.close();
		}
	}
}
