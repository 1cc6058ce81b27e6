/*
 * Round-trips DT objects through Java serialization of a DTObjectSerializer and reports whether
 * the map read back equals the one written.
 */
package com.galvarex.alive.common.dt.store;

import com.galvarex.alive.common.dataobject.TimeRange;
import com.galvarex.alive.common.dt.dtobject.DTObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ObjectUtils;

public class SerializationTestHelper {

	/**
	 * Objects are grouped by resource id into LinkedLists in list order, after their thresholds
	 * are cut. Map.equals ignores that the writer uses a HashMap and the reader a TreeMap.
	 * List.equals compares in order, which matches the reader's appends.
	 */
	public static boolean checkEqualAfterSerialization(List<DTObject> dtObjects, boolean useSaveToByteArray) throws IOException, ClassNotFoundException {
		// before serialization
		Map<Integer, List<DTObject>> dtObjectsMap = new HashMap<>();
		for (DTObject dtObject : dtObjects) {
			int resourceId = dtObject.getResourceId();
			List<DTObject> preparedObjects = dtObjectsMap.get(resourceId);
			if (null == preparedObjects) {
				preparedObjects = new LinkedList<DTObject>();
				dtObjectsMap.put(resourceId, preparedObjects);
			}
			preparedObjects.add(cutThreshold(dtObject));
		}
		DTObjectSerializer serialized = new DTObjectSerializer(dtObjectsMap);
		// The flag decides whether external classes go to byte arrays or are marshalled.
		serialized.setUseSaveToByteStreamForExternalClasses(useSaveToByteArray);
		
		ByteArrayOutputStream baOutputStream = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(baOutputStream);
		out.writeObject(serialized);
		out.close();
		byte[] bytes = baOutputStream.toByteArray();
		
		// after serialization
		ByteArrayInputStream baInputStream = new ByteArrayInputStream(bytes);
		ObjectInputStream in = new ObjectInputStream(baInputStream);
		DTObjectSerializer deserialized = (DTObjectSerializer) in.readObject();
		
		// ObjectUtils.equals also accepts nulls on either side.
		return ObjectUtils.equals(dtObjectsMap, deserialized.getDTObjects());
	}

	/**
	 * Cut DTObject thresholds which are outside time + [-1 day; 2 days].
	 * 
	 * @param dtObject
	 */
	private static DTObject cutThreshold(DTObject dtObject) {
		// 1,000,000,000 ms minus one day (86,400,000 ms) gives 913,600,000; plus two days
		// (172,800,000 ms) gives 1,172,800,000.
		long time = 1_000_000_000L;
		final long startTime = time - 1 * 24 * 3600 * 1000L;
		final long endTime = time + 2 * 24 * 3600 * 1000L;
		return dtObject.cutThresholds(new TimeRange(startTime, endTime));
	}
}
