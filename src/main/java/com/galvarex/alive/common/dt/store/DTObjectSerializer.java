/*
 * Serializes a map from resource id to lists of DT objects through Java serialization, using its
 * own writeObject and readObject. writeObject first writes an array of external class names when
 * byte arrays are enabled for them. It then passes each object to writeDTObject, which emits
 * either a byte array led by a one-byte class id or a MarshalledObject. readObject reverses this:
 * it loads a no-arg constructor for each class name, then reads objects through unmarshalDTObject
 * until the stream ends and groups them by resource id. The counters and timers are reset at the
 * start of each write or read, and only the log summary uses them.
 */
package com.galvarex.alive.common.dt.store;

import com.galvarex.alive.common.dt.dtobject.DTObject;
import com.galvarex.alive.common.dt.dtobject.HLDTObject;
import com.galvarex.alive.common.util.PluginLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.rmi.MarshalledObject;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class DTObjectSerializer implements Serializable
{

	private static final long serialVersionUID = -5899002522345567158L;
	private static final Logger logger = Logger.getLogger(DTObjectSerializer.class);
	
	/**
	 * Byte ids from 50 up mark external classes, so index 0 in the class-name array is written as
	 * 50 and index 3 as 53. Ids below 50 are the known classes from DTClass.
	 */
	private static final byte EXTERNAL_CLASS_OFFSET = 50;
	
	/**
	 * Initial capacity of the scratch byte buffers; a ByteArrayOutputStream grows past it as
	 * needed.
	 */
	private static final int AUXILARY_STREAM_SIZE = 4096;

	/**
	 * Known DTObject classes with the ids written in front of their byte array form.
	 * Classes are matched exactly, not with "instanceof".
	 */
	public enum DTClass
	{
		HLDTObject(HLDTObject.class, 1);
		
		public final Class<?> clazz;
		
		public final int classId;

		private DTClass(Class<?> clazz, int classId)
		{
			this.clazz = clazz;
			this.classId = classId;
		}
	}
	
	/**
	 * Resource id mapped to its DT objects. On reading it is replaced by a TreeMap, so the map
	 * read back is ordered by resource id.
	 */
	private transient Map<Integer, List<DTObject>> dtObjects;

	/**
	 * Scratch buffer shared by every object of one writeObject call. writeDTObject resets it after
	 * each object, so each byte array holds a single object.
	 */
	private transient ByteArrayOutputStream buf;

	private transient int numberOfMarshaledObjects;
	
	private transient int numberOfByteArrayObjects;
	
	/**
	 * Class name mapped to its position in the class-name array written by writeObject.
	 * writeObject builds it, and writeDTObject reads it for external classes.
	 */
	private Map<String,Integer> classToIdMap;
	
	/**
	 * Class names read back, parallel to allConstructors and indexed by external class index.
	 */
	private String[] allClasses; 
	
	/**
	 * No-arg constructors for allClasses. A slot stays null when the constructor could not be
	 * obtained, and objects of that class then come back null.
	 */
	private Constructor<?>[] allConstructors;
	
	private transient long elapsedTimeMarshaledObjects;
	
	private transient long elapsedTimeByteArrayObjects;	
	
	/**
	 * When false, external classes are marshalled and no class-name array is written.
	 */
	private boolean useSaveToByteArrayForExternalClasses = true;


	/**
	 * The given map is kept as the live collection, not copied.
	 */
	public DTObjectSerializer(Map<Integer, List<DTObject>> dtObjects)
	{
		this.dtObjects = dtObjects;
		buf = new ByteArrayOutputStream(AUXILARY_STREAM_SIZE);
		numberOfMarshaledObjects = 0;
		numberOfByteArrayObjects = 0;
		elapsedTimeMarshaledObjects = 0l;
		elapsedTimeByteArrayObjects = 0l;
	}
	
	public Map<Integer, List<DTObject>> getDTObjects()
	{
		return dtObjects;
	}

	/**
	 * 
	 * Save DT objects to stream. Objects of known DT classes, and of external
	 * classes that support it, are saved in byte arrays. All other DT objects are
	 * saved in marshalled form. When external classes may be saved in byte arrays,
	 * the names of their classes are written first.
	 * 
	 * @param out
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		int numberOfDTObjects = 0;
		int nRes = 0;
		String msg1 = "";
		String msg2 = "";
		Map<Integer, Long> times = new HashMap<Integer, Long>();
		numberOfMarshaledObjects = 0;
		numberOfByteArrayObjects = 0;
		elapsedTimeMarshaledObjects = 0l;
		elapsedTimeByteArrayObjects = 0l;
		
		// The class-name array is written even when it is empty, so with this flag on the reader
		// always finds a String[] first.
		if(useSaveToByteArrayForExternalClasses)
		{
			Collection<List<DTObject>> allDTs = this.dtObjects.values();
			Set<String> classNames = new HashSet<String>();
			for(List<DTObject> dtPortion: allDTs) {
				for(DTObject dtObject: dtPortion) {
					if(dtObject != null) {
						// writeDTObject looks up the object's class name in this map. If
						// the collected names lack it, that object is logged and left out of the
						// stream.
						if(dtObject.useSaveToByteArray() && getClassId(dtObject) == 0) {
							classNames.addAll(dtObject.getClassNamesToStoreInMap());
						}
					}
				}
			}
			
			// Each name's index is its position in this array. The map below is built from the
			// same array, so writer indexes and reader positions agree whatever order the HashSet
			// gives.
			String[] allClassNames = classNames.toArray(new String[classNames.size()]);  
			out.writeObject(allClassNames);
			classToIdMap = new HashMap<String,Integer>(allClassNames.length);
			for(int i = 0; i < allClassNames.length; i++) {
				classToIdMap.put(allClassNames[i], i);
			}
		}
		
		for (Map.Entry<Integer, List<DTObject>> entry : dtObjects.entrySet())
		{
			nRes++;
			if (logger.isInfoEnabled() && nRes % 100 == 0)
			{
				logger.info("Save DT objects for resource " + nRes + " of " + dtObjects.size());
			}
			if (logger.isDebugEnabled())
			{
				msg1 = "Writing DT objects for resource " + entry.getKey() + " with " + entry.getValue().size() + " metrics.";
				logger.debug(msg1);
			}
			for (DTObject dtObject : entry.getValue())
			{
				long t = System.currentTimeMillis();
				if (logger.isDebugEnabled())
				{
					msg2 = "Writing dt object for metric " + dtObject.getAttrKeyId() + ", engine " + dtObject.getEngineId();
					logger.debug(msg2);
				}
				// The shared buf is passed so that one buffer serves every object of this call.
				writeDTObject(out, dtObject, buf);
				numberOfDTObjects++;
				if (logger.isInfoEnabled())
				{
					long saveTime = System.currentTimeMillis() - t;
					// Save times are summed per engine id for the closing summary, and any single
					// save over 500 ms is also logged.
					Long overall = times.get(dtObject.getEngineId());
					if(overall == null) overall = saveTime;
					else overall += saveTime;
					
					times.put(dtObject.getEngineId(),  overall);
					if (saveTime > 500 && logger.isInfoEnabled())
					{
						logger.info("Save DT object for metric " + dtObject.getAttrKeyId() + " of engine "
								+ dtObject.getEngineId() + " took " + saveTime);
					}
				}
				if (logger.isDebugEnabled())
				{
					logger.debug("Done:" + msg2);
				}
			}
			if (logger.isDebugEnabled())
			{
				logger.debug("Done: " + msg1);
			}
		}
		if (logger.isInfoEnabled()) {
			StringBuilder msg = new StringBuilder(1024);
			msg.append("Saved ").append(numberOfDTObjects).append(" DT objects (MarshaledObjects=").append(numberOfMarshaledObjects); 
			msg.append(" in ").append(elapsedTimeMarshaledObjects).append("ms");
			msg.append(", ByteArrayObjects=").append(numberOfByteArrayObjects).append(" in ").append(elapsedTimeByteArrayObjects).append("ms):");
			for(Integer engineId: times.keySet()) {
				msg.append( "\r\nEngine " + engineId + " took " + times.get(engineId) + "ms.");
			}
			
			logger.info(msg.toString());
		}
	}

	/**
	 * Appends the object to its resource's list, creating a LinkedList the first time so read
	 * order is kept within a resource. On null it logs and returns false, which covers objects
	 * that unmarshalDTObject could not build.
	 */
	private boolean addDTObject(DTObject dtObject)
	{
		if (dtObject != null)
		{
			if (logger.isDebugEnabled())
			{
				String msg = "Reading dtObject for resource " + dtObject.getResourceId() + ", metric "
						+ dtObject.getAttrKeyId() + ", engine " + dtObject.getEngineId();
				logger.debug(msg);
			}
			List<DTObject> list = dtObjects.get(dtObject.getResourceId());
			if (list == null)
			{
				list = new LinkedList<DTObject>();
				dtObjects.put(dtObject.getResourceId(), list);
			}
			list.add(dtObject);
			return true;
		} 
		else
		{
			logger.error("DT object is null.");
			return false;
		}
	}
	
	
	/**
	 * Read DT objects from stream. Each object is either a marshalled DT object or
	 * a byte array starting with its class id. A leading array of class names, if
	 * present, gives the external classes. The DT objects are grouped and sorted
	 * by resource id.
	 * 
	 * @param in
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		long time = System.currentTimeMillis();
		// A TreeMap keeps resource ids sorted whatever order the writer's map had.
		dtObjects = new TreeMap<Integer, List<DTObject>>();
		buf = new ByteArrayOutputStream(AUXILARY_STREAM_SIZE);
		int i = 0;
		int numberOfDTObjects = 0;
		numberOfMarshaledObjects = 0;
		numberOfByteArrayObjects = 0;
		elapsedTimeMarshaledObjects = 0l;
		elapsedTimeByteArrayObjects = 0l;
		
		// The first object is the class-name array, or the first DT object when the writer had
		// external byte arrays turned off. With that setting an empty map leaves nothing to read.
		Object o;
		try {
			o = in.readObject();
		}
		catch(OptionalDataException e) {
			if(!e.eof) throw e;
			o = new String[0];
		}
		if(o instanceof String[]) {
			allClasses = (String[]) o;
			int n = allClasses.length;
			allConstructors = new Constructor<?>[n];
			for(int j = 0; j < n; j++) {
				PluginLoader pluginLoader = PluginLoader.getInstance();
				// A class the plugin class loader cannot find throws ClassNotFoundException out of
				// readObject. A missing no-arg constructor is only logged.
				Class<?> clazz = pluginLoader.getClassLoader().loadClass(allClasses[j]);
				try {
					Constructor<?>  constructor = clazz.getConstructor();
					allConstructors[j] = constructor;
				}
				catch(Exception e) {
					logger.error("Error while loading class " + allClasses[j], e);
				}
			}
		}
		else {
			allClasses = new String[0];
			allConstructors = new Constructor<?>[0];
			// No class-name array came first, so o is already the first DT object.
			DTObject dtObject = unmarshalDTObject(o);
			if(addDTObject(dtObject)) numberOfDTObjects++;
		}
		try
		{
			// Reads until the stream ends, which shows up as an EOFException or as an
			// OptionalDataException with eof set.
			while (true)
			{
				i++;
				if (logger.isInfoEnabled() && i % 10000 == 0)
				{
					logger.info("Reading from DTobject stream " + i);
				}
				DTObject dtObject = null;
				
				try
				{
					dtObject = readDTObject(in);
				} catch (ClassNotFoundException e)
				{
					logger.error("Skipping DT Object", e);
				}

				if(addDTObject(dtObject)) {
					numberOfDTObjects++;
				}
			}
		} catch (EOFException e)
		{
			logger.debug("Done reading dt object from stream.");
		} catch (OptionalDataException e)
		{
			if (e.eof)
			{
				logger.debug("Done reading dt object from stream.");
			} else
			{
				logger.error(e.getMessage());
			}
		} catch (Throwable e)
		{
			logger.error(e.getMessage());
			logger.info(e.getMessage(), e);
		}
		if (logger.isInfoEnabled()) {
			StringBuilder msg = new StringBuilder(1024);
			
			msg.append("Done reading ").append(numberOfDTObjects).append(" DT objects ");
			msg.append("(MarshaledObjects=").append(numberOfMarshaledObjects).append(" in ").append(elapsedTimeMarshaledObjects);
			msg.append("ms, ByteArrayObjects=").append(numberOfByteArrayObjects).append(" in ").append(elapsedTimeByteArrayObjects);
			msg.append("ms) in ").append(System.currentTimeMillis() - time).append("ms.");
			logger.info(msg.toString());
		}
	}

	/**
	 * Writes a single object with its own fresh buffer. External classes still need classToIdMap,
	 * which only writeObject builds.
	 */
	public void writeDTObject(ObjectOutputStream out, DTObject dtObject) throws IOException
	{
		writeDTObject(out, dtObject, new ByteArrayOutputStream(AUXILARY_STREAM_SIZE));
	}

	private void writeDTObject(ObjectOutputStream out, DTObject dtObject, ByteArrayOutputStream auxilaryStream) throws IOException
	{
		long startTime = 0l;
		
		if(logger.isInfoEnabled()) {
			startTime = System.currentTimeMillis();
		}
		
		// 0 means the class is not a known DTClass.
		int classId = getClassId(dtObject);
		boolean useSaveToByteArray = dtObject != null 
				? dtObject.useSaveToByteArray() && useSaveToByteArrayForExternalClasses 
				: false;
		
		// Known classes always go to a byte array. External ones do so only when both the object
		// and this serializer allow it.
		if (classId > 0 || useSaveToByteArray) // serialize the object to byte array instead of full form ..
		{
			if(classId > 0) {
				// write known class id
				auxilaryStream.write(new byte[] { (byte) classId });
			}
			else { // strategy to process external objects 
				String className = dtObject.getClass().getName();
				Integer classIndex = classToIdMap.get(className);
				if(classIndex == null) {
					logger.error(String.format("Unable to find the index of class %s, resId: %d, attrId: %d", className, dtObject.getResourceId(), dtObject.getAttrKeyId()));
					// The object is left out of the stream. Nothing has been written to the buffer
					// yet, so it stays empty for the next object.
					return;
				}
				// Example: index 3 is written as byte 53. The cast keeps only the low byte, which
				// the reader takes back as 0 to 255, so indexes up to 205 round-trip.
				int index = classIndex + EXTERNAL_CLASS_OFFSET;
				
				auxilaryStream.write(new byte[] { (byte)index });
			}
			
			dtObject.saveToByteArray(auxilaryStream, this);
			// toByteArray returns a copy, so resetting the buffer afterwards leaves the written
			// array unchanged.
			out.writeObject(auxilaryStream.toByteArray());
			auxilaryStream.reset();
			numberOfByteArrayObjects++;
			if(logger.isInfoEnabled()) {
				elapsedTimeByteArrayObjects += System.currentTimeMillis() - startTime;
			}
		}
		else
		{
			// MarshalledObject serializes the object into its own byte form at construction, and
			// the reader unpacks it with get().
			out.writeObject(new MarshalledObject<DTObject>(dtObject));
			numberOfMarshaledObjects++;
			if(logger.isInfoEnabled()) {
				elapsedTimeMarshaledObjects += System.currentTimeMillis() - startTime;
			}
		}
	}
	
	/**
	 * Turns one stream object back into a DT object. It returns null and logs when the object has
	 * an unexpected type, is empty, or has a class it cannot instantiate.
	 */
	protected DTObject unmarshalDTObject(Object o) throws ClassNotFoundException, IOException {
		long startTime = 0l;
		
		if(logger.isInfoEnabled()) {
			startTime = System.currentTimeMillis();
		}
		
		DTObject dtObject = null;
		if (o instanceof MarshalledObject<?>)
		{
			@SuppressWarnings("unchecked")
			MarshalledObject<DTObject> mo = (MarshalledObject<DTObject>) o;
			// get() deserializes the packed bytes into a new object.
			Object packedObject = mo.get();
			if (packedObject instanceof DTObject)
			{
				dtObject = (DTObject) packedObject;
				numberOfMarshaledObjects++;
				if(logger.isInfoEnabled()) {
					elapsedTimeMarshaledObjects += System.currentTimeMillis() - startTime;
				}
			} else
			{
				logger.error("Unexpected packed object " + packedObject);
			}

		} 
		else if(o instanceof byte[]) {
			byte[] buf = (byte[]) o;
			if (buf.length > 0)
			{
				// The byte is read back unsigned. Any value below 50 is handled as a known class id;
				// an id createDTObject does not know yields null.
				int classId = buf[0] & 0xFF;
				if(classId < EXTERNAL_CLASS_OFFSET) {
					dtObject = createDTObject(classId);
				} // process external objects using array of classes  
				else {
					int classIndex = classId - EXTERNAL_CLASS_OFFSET;
					// Indexes the constructors loaded from the class-name array at the start of
					// readObject.
					Constructor<?> constructor = allConstructors[classIndex];
					if(constructor != null) {
						try {
							// The no-arg constructor gives an empty object, which
							// loadFromByteArray then fills.
							Object instance = constructor.newInstance();
							if(instance instanceof DTObject) {
								dtObject = (DTObject)instance;
							}
						}
						catch(Exception e) {
							logger.error("Error instantiating object of " + allClasses[classIndex], e);
						}
					}
				}
					
			
				if (dtObject != null)
				{
					// Reading starts at offset 1 to skip the class id byte.
					dtObject.loadFromByteArray(new ByteArrayInputStream(buf, 1, buf.length - 1), this);
					numberOfByteArrayObjects++;
					if(logger.isInfoEnabled()) {
						elapsedTimeByteArrayObjects += System.currentTimeMillis() - startTime;
					}
				} else
				{
					logger.error("Could not create DTObject for classId=" + buf[0]);
				}
			} 
			else
			{
				logger.error("Serialized DTObject is empty.");
			}
		}
		else 
		{
			logger.error("Unexpected object " + o);
		}
		return dtObject;
	}

	/**
	 * Reads the next stream object and decodes it. Stream errors propagate to the caller.
	 */
	public DTObject readDTObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		Object o = in.readObject();
		return unmarshalDTObject(o);
	}

	/**
	 * Matches the exact class, so a subclass of HLDTObject gets 0 and is handled as an external
	 * class.
	 */
	protected int getClassId(DTObject dtObject)
	{
		for (DTClass dtClass : DTClass.values())
		{
			if (dtClass.clazz == dtObject.getClass()) return dtClass.classId;
		}
		return 0;
	}
	
	/**
	 * Only id 1 (HLDTObject) is known; any other id below 50 gives null.
	 */
	protected DTObject createDTObject(int classId)
	{
		if (DTClass.HLDTObject.classId == classId)
		{
			return new HLDTObject();
		}
		return null;
	}

	/**
	 * Must be set before writing. Reading does not consult it.
	 */
	public void setUseSaveToByteStreamForExternalClasses(boolean value) {
		this.useSaveToByteArrayForExternalClasses = value;
	}
	
	public boolean getUseSaveToByteStreamForExternalClasses() {
		return this.useSaveToByteArrayForExternalClasses;
	}
	
}
