/*
 * Checks DBUtils' transaction wrappers. Work done through executeAction, executeVoid, execute and
 * evaluate is committed and can be read back. A failure undoes the save and reaches the caller,
 * wrapped to a depth that differs by method. count reads committed rows in a read-only action.
 */
package com.galvarex.alive.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.dao.CommonBaseDAO;

import java.io.IOException;

import org.junit.Test;

public class DBUtilsTest {

	@Test
	public void actionsCommitAndFindByPKReadsBack() throws Exception {
		// The lambda's result comes back after commit; findByPK gives null for an id with no row.
		Integer id = DBUtils.executeAction(dao -> {
			AdapterKind adapterKind = new AdapterKind("VMWARE", "vCenter Adapter");
			dao.save(adapterKind);
			return adapterKind.getAdapterKindId();
		});
		assertEquals("VMWARE", DBUtils.findByPK(AdapterKind.class, id).getAdapterKey());
		assertNull(DBUtils.findByPK(AdapterKind.class, id + 1000));

		// executeVoid and execute each commit their save, giving two VOID rows.
		DBUtils.executeVoid(saving("VOID"));
		DBUtils.execute(saving("VOID"));
		assertEquals(1L, count("VMWARE"));
		assertEquals(2L, count("VOID"));
		assertEquals("VMWARE", DBUtils.evaluate(dao -> dao.findByPK(AdapterKind.class, id).getAdapterKey()));
	}

	@Test
	public void failuresRollBackAndRethrow() throws Exception {
		IllegalStateException failure = new IllegalStateException("boom");
		try {
			// executeAction and executeVoid throw a wrapper whose cause is the original failure.
			DBUtils.executeAction(dao -> {
				dao.save(new AdapterKind("ROLLED_BACK", null));
				throw failure;
			});
			fail();
		} catch (Exception e) {
			assertSame(failure, e.getCause());
		}
		try {
			DBUtils.executeVoid(saving("ROLLED_BACK", failure));
			fail();
		} catch (Exception e) {
			assertSame(failure, e.getCause());
		}
		assertEquals(0L, count("ROLLED_BACK"));

		// evaluate and execute rethrow a runtime cause as it is, and wrap a checked one
		try {
			DBUtils.evaluate(dao -> {
				throw failure;
			});
			fail();
		} catch (RuntimeException e) {
			assertSame(failure, e);
		}
		// execute wraps a checked failure twice, so the IOException sits two causes down.
		IOException checked = new IOException("io");
		try {
			DBUtils.execute(saving("ROLLED_BACK", checked));
			fail();
		} catch (RuntimeException e) {
			assertSame(checked, e.getCause().getCause());
		}
		// No ROLLED_BACK row survives any of the failed saves.
		assertEquals(0L, count("ROLLED_BACK"));
	}

	/**
	 * Returns an action that saves an AdapterKind and then throws the first given exception, if
	 * any; passing no exception makes the action succeed.
	 */
	private static VoidAction saving(String adapterKey, Exception... failure) {
		return new VoidAction() {
			@Override
			public void executeVoid(CommonBaseDAO dao) throws Exception {
				dao.save(new AdapterKind(adapterKey, null));
				if (failure.length > 0) {
					throw failure[0];
				}
			}
		};
	}

	/**
	 * The cast to Long matches the type that an HQL count(*) returns.
	 */
	private static long count(String adapterKey) throws Exception {
		return DBUtils.executeReadOnlyAction(dao -> (Long) dao.executeSingle(
				"select count(*) from AdapterKind a where a.adapterKey = ?", new Object[] { adapterKey }));
	}
}
