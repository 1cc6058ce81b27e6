/*
 * Exercises RelationshipMgmtUtil, which keeps parent-child resource links both in the ResourceMap
 * table and in a static cache. The store helper writes links to the table only, and stored reads
 * them back from it. A test can therefore load the cache with loadRelationshipsCache, apply
 * changes through the util, and compare table and cache. Each test works on its own range of
 * resource ids. Changes made outside the util's transactional methods need the management lock,
 * and the last test runs RelationshipCache itself under concurrent writers.
 */
package com.galvarex.alive.common.hibernate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.hibernate.dao.CommonBaseDAO;
import com.galvarex.alive.common.hibernate.dao.RelationshipsDAO;
import com.galvarex.alive.common.hibernate.dao.VoidAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;
import org.junit.Test;

public class RelationshipMgmtUtilTest {

	@Test
	public void loadsTheCacheAndAddsChildrenThroughTheDatabase() {
		// store bypasses the cache, so these links become visible there only after the reload.
		store(1, 10, 11);
		store(2, 10);
		RelationshipMgmtUtil.loadRelationshipsCache();
		assertEquals(set(10, 11), RelationshipMgmtUtil.getChildResources(1));
		assertEquals(set(1, 2), RelationshipMgmtUtil.getParentResources(10));

		List<RelationshipInfo> updated = new ArrayList<RelationshipInfo>();
		// Parent 2 has only child 10, so both 11 and 12 are added, and they are reported together
		// in one entry.
		RelationshipMgmtUtil.manageRelationshipsInTransaction(
				Arrays.asList(new RelationshipInfo(2, set(11, 12), false, true)), updated, null);
		assertEquals(Arrays.asList("+2[11, 12]"), reported(updated));
		assertEquals(set(10, 11, 12), stored(2));
		Map<Integer, Set<Integer>> parents = new HashMap<Integer, Set<Integer>>();
		parents.put(11, set(1, 2));
		parents.put(12, set(2));
		// The map form looks up several children at once; 99 has no parent and gets no entry.
		assertEquals(parents, RelationshipMgmtUtil.getParentResources(Arrays.asList(11, 12, 99)));
	}

	@Test
	public void manageAppliesEveryItemAndReportsTheChanges() {
		store(100, 101);
		store(101, 102);
		store(200, 201, 202, 203);
		store(300, 301, 302, 303);
		RelationshipMgmtUtil.loadRelationshipsCache();

		// With the third argument on and no children listed, only children matching the kinds to
		// clear are removed. 301 has KA in the third place of its resource key and goes; 302 has
		// KA only in the second place and stays.
		RelationshipInfo clearKinds = new RelationshipInfo(300, set(), true, false);
		clearKinds.setChildKindsToClear(Collections.singleton("KA"));
		Map<Integer, ResourceKey> resources = new HashMap<Integer, ResourceKey>();
		resources.put(301, new ResourceKey("r301", "K1", "KA"));
		resources.put(302, new ResourceKey("r302", "KA", "KB"));
		List<RelationshipInfo> updated = new ArrayList<RelationshipInfo>();
		// Items apply in list order, each against the state left by the ones before. The report
		// keeps one entry per parent and direction, in order of first appearance. The 200 item,
		// with both flags on, makes the stored children equal to its list, so 204 is added and 201
		// removed.
		RelationshipMgmtUtil.manageRelationshipsInTransaction(Arrays.asList(
				// 100 reaches 102 through 101 and 102 is the parent itself: both would close a cycle
				new RelationshipInfo(102, Arrays.asList(100, 102, 103), false, true),
				new RelationshipInfo(100, Arrays.asList(101, 104), false, true),
				new RelationshipInfo(101, Arrays.asList(102), false, false),
				new RelationshipInfo(200, Arrays.asList(202, 203, 204), true, true),
				clearKinds,
				// a second item of a parent extends that parent's one report
				new RelationshipInfo(100, Arrays.asList(105), false, true)), updated, resources);

		// 102 gains only 103, because adding 100 or 102 itself would close a cycle at that point;
		// 101 losing 102 comes later and does not change that.
		assertEquals(Arrays.asList("+102[103]", "+100[104, 105]", "-101[102]", "+200[204]", "-200[201]", "-300[301]"),
				reported(updated));
		// Table and cache must agree for every parent touched.
		int[] parentIds = {102, 100, 101, 200, 300};
		List<Set<Integer>> expected = Arrays.asList(set(103), set(101, 104, 105), set(), set(202, 203, 204), set(302, 303));
		for (int i = 0; i < parentIds.length; i++) {
			assertEquals(expected.get(i), stored(parentIds[i]));
			assertEquals(expected.get(i), RelationshipMgmtUtil.getChildResources(parentIds[i]));
		}
	}

	@Test
	public void failedTransactionLeavesCacheAndDatabaseAsBefore() {
		store(400, 401);
		RelationshipMgmtUtil.loadRelationshipsCache();
		List<RelationshipInfo> updated = new ArrayList<RelationshipInfo>();
		try {
			// The first three items would change 400 and create 410, but the fourth item, with
			// null children, throws, and the whole batch is undone.
			RelationshipMgmtUtil.manageRelationshipsInTransaction(Arrays.asList(
					new RelationshipInfo(400, Arrays.asList(402), false, true),
					new RelationshipInfo(400, Arrays.asList(401), false, false),
					new RelationshipInfo(410, Arrays.asList(411), false, true),
					new RelationshipInfo(400, null, false, false)), updated, null);
			fail("the last item has no children and fails the transaction");
		} catch (RuntimeException expected) {
		}
		// Nothing is reported, and neither cache nor table keeps any change. The cache has no
		// entry for 410 at all, while the table query gives an empty set.
		assertTrue(updated.isEmpty());
		assertEquals(set(401), RelationshipMgmtUtil.getChildResources(400));
		assertNull(RelationshipMgmtUtil.getChildResources(410));
		assertEquals(set(401), stored(400));
		assertEquals(set(), stored(410));
	}

	@Test
	public void addRemoveRelationshipsInTransactionReportsItsChanges() {
		store(500, 501);
		RelationshipMgmtUtil.loadRelationshipsCache();
		Set<Integer> added = new HashSet<Integer>();
		Set<Integer> removed = new HashSet<Integer>();
		// added and removed collect across calls and are not cleared here. Since 501 was already a
		// child, this call adds only 502 and 503.
		RelationshipMgmtUtil.addRemoveRelationshipsInTransaction(500, Arrays.asList(501, 502, 503), true, false, null, added, removed, null);
		assertEquals(set(502, 503), added);
		assertEquals(set(501, 502, 503), stored(500));

		// With the third argument off, the listed children are removed.
		RelationshipMgmtUtil.addRemoveRelationshipsInTransaction(500, Arrays.asList(502), false, false, null, added, removed, null);
		assertEquals(set(502), removed);
		assertEquals(set(501, 503), RelationshipMgmtUtil.getChildResources(500));

		// an empty kinds set clears nothing, no kinds set clears every child
		RelationshipMgmtUtil.addRemoveRelationshipsInTransaction(500, set(), false, true, Collections.<String>emptySet(), added, removed, null);
		assertEquals(set(501, 503), stored(500));
		// With no kinds set, every child goes; removed now holds 502 from the earlier call plus
		// 501 and 503.
		RelationshipMgmtUtil.addRemoveRelationshipsInTransaction(500, set(), false, true, null, added, removed, null);
		assertEquals(set(501, 502, 503), removed);
		assertEquals(set(), stored(500));
		assertEquals(set(), RelationshipMgmtUtil.getChildResources(500));
	}

	@Test
	public void updateRelationshipCacheChangesOnlyTheCacheAndChangesNeedTheLock() throws Exception {
		// updateRelationshipCache works without the lock and touches only the cache; 600 keeps
		// child 601 after 602 is added and then removed again.
		RelationshipMgmtUtil.updateRelationshipCache(600, Arrays.asList(601, 602), true);
		RelationshipMgmtUtil.updateRelationshipCache(600, Arrays.asList(602), false);
		assertEquals(set(601), RelationshipMgmtUtil.getChildResources(600));
		assertEquals(set(600), RelationshipMgmtUtil.getParentResources(601));
		assertEquals(set(), stored(600));
		// a reload keeps only what the database holds
		RelationshipMgmtUtil.loadRelationshipsCache();
		// No entry remains for 600, since nothing reached the table.
		assertNull(RelationshipMgmtUtil.getChildResources(600));

		// addRemoveRelationships, unlike the cache-only call, refuses to run unless the calling
		// thread holds the management lock.
		assertRefused();
		final CountDownLatch locked = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);
		// The holder takes the lock, signals through locked, and keeps the lock until release
		// counts down. Unlocking in finally frees the lock even if the wait is interrupted.
		Thread holder = new Thread() {
			public void run() {
				RelationshipMgmtUtil.lockRelationshipManagement();
				try {
					locked.countDown();
					release.await();
				} catch (InterruptedException e) {
				} finally {
					RelationshipMgmtUtil.unlockRelationshipManagement();
				}
			}
		};
		holder.start();
		locked.await();
		try {
			// held by another thread is not held by this one
			assertRefused();
		} finally {
			// Releasing and joining in finally frees the lock even when the check fails, so later
			// tests are not left blocked.
			release.countDown();
			holder.join();
		}
		// The refused calls left no entry for 600.
		assertNull(RelationshipMgmtUtil.getChildResources(600));
	}

	@Test
	public void cacheTakesConcurrentChangesAfterACommit() throws Exception {
		final RelationshipCache cache = new RelationshipCache();
		// commit makes the empty temporary cache the live one before the writers start.
		cache.createTempRelationshipsCache();
		cache.commit();
		// All four writers wait on start so that their adds overlap. Each writer covers its own
		// 100000 parent ids; for example, writer 1 takes 100000 to 199999.
		final CountDownLatch start = new CountDownLatch(1);
		List<Thread> writers = new ArrayList<Thread>();
		for (int t = 0; t < 4; t++) {
			final int first = t * 100000;
			writers.add(new Thread() {
				public void run() {
					try {
						start.await();
					} catch (InterruptedException e) {
					}
					for (int parentId = first; parentId < first + 100000; parentId++) {
						cache.addRelationshipsToCache(parentId, Arrays.asList(-1));
					}
				}
			});
		}
		for (Thread writer: writers) {
			writer.start();
		}
		start.countDown();
		for (Thread writer: writers) {
			writer.join();
		}
		// Every one of the 400000 parents must be recorded against child -1; any update lost
		// between concurrent adds makes the count fall short.
		assertEquals(400000, cache.getParentResources(-1).size());
	}

	/**
	 * The refusal must come as a RuntimeException with exactly this message.
	 */
	private static void assertRefused() throws Exception {
		try {
			RelationshipMgmtUtil.addRemoveRelationships(new RelationshipsDAO(), 600, Arrays.asList(603), true, false, null, null);
			fail("changed the cache without the lock");
		} catch (RuntimeException expected) {
			assertEquals("Relationship cache must be locked before modification", expected.getMessage());
		}
	}

	private static Set<Integer> set(Integer... ids) {
		return new HashSet<Integer>(Arrays.asList(ids));
	}

	/**
	 * Renders each update as + or -, then the parent id, then its children sorted, e.g. +2[11,
	 * 12].
	 */
	private static List<String> reported(Collection<RelationshipInfo> updates) {
		List<String> result = new ArrayList<String>();
		for (RelationshipInfo info: updates) {
			result.add((info.isAdd() ? "+" : "-") + info.getParentId() + new TreeSet<Integer>(info.getChildIds()));
		}
		return result;
	}

	/**
	 * Writes links to the table in its own transaction, without touching the cache.
	 */
	private static void store(final Integer parentId, final Integer... childIds) {
		final RelationshipsDAO dao = new RelationshipsDAO();
		dao.executeInTransaction(new VoidAction() {
			public void executeVoid() throws Exception {
				dao.addChildResources(parentId, Arrays.asList(childIds));
			}
		});
	}

	@SuppressWarnings("unchecked")
	private static Set<Integer> stored(final Integer parentId) {
		final CommonBaseDAO dao = new CommonBaseDAO();
		return dao.executeInTransaction(() -> {
			SQLQuery query = dao.getHbSession().createSQLQuery("select CHILD_RESOURCE_ID from ResourceMap where PARENT_RESOURCE_ID = ?");
			query.setParameter(0, parentId);
			query.addScalar("CHILD_RESOURCE_ID", Hibernate.INTEGER);
			return new HashSet<Integer>(query.list());
		});
	}
}
