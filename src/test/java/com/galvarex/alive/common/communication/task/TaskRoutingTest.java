/*
 * Checks how tasks dispatch to handlers and how requests and responses carry their values.
 * Handlers are dynamic proxies that record the method name and the identity hash of the first
 * argument, so each entry built by call names both the handler method and the exact task object
 * passed. A TaskCiq reaches a handler only when the handler also implements IGenericTaskHandler.
 * Response constructors take the request and keep its id.
 */
package com.galvarex.alive.common.communication.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.galvarex.alive.common.adapter3.ResourceKey;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TaskRoutingTest {

	/** Records "method:task" for every handler call. */
	private static ITaskHandler handler(final List<String> calls, Class<?>... interfaces) {
		InvocationHandler recorder = new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				// The identity hash pins the exact object passed, whatever its equals or toString
				// do.
				calls.add(method.getName() + ":" + System.identityHashCode(args[0]));
				return null;
			}
		};
		// The proxy implements every interface given, which is how the second handler in the ciq
		// test also counts as an IGenericTaskHandler.
		return (ITaskHandler) Proxy.newProxyInstance(TaskRoutingTest.class.getClassLoader(), interfaces, recorder);
	}

	private static String call(String method, Task task) {
		return method + ":" + System.identityHashCode(task);
	}

	@Test
	public void processTaskHandsTheTaskToItsHandlerMethod() {
		List<String> calls = new ArrayList<String>();
		ITaskHandler handler = handler(calls, ITaskHandler.class);
		TaskGetVCResourceId getId = new TaskGetVCResourceId(3, "guid-1");
		getId.processTask(handler);
		TaskGetVCResourceKeys getKeys = new TaskGetVCResourceKeys(3);
		getKeys.processTask(handler);
		assertEquals(List.of(call("handleGetVCResourceId", getId), call("handleGetVCResourceKeys", getKeys)), calls);
	}

	@Test
	public void ciqTaskGoesOnlyToAGenericHandler() {
		List<String> calls = new ArrayList<String>();
		TaskCiq ciq = new TaskCiq(5, TaskCiq.ACTION.GET_WORLD_RESOURCE, new HashMap<String, Object>());
		ciq.processTask(handler(calls, ITaskHandler.class));
		assertEquals(Collections.emptyList(), calls);
		// The same list is reused, so the single expected entry shows that the first, plain
		// handler recorded nothing.
		ciq.processTask(handler(calls, ITaskHandler.class, IGenericTaskHandler.class));
		assertEquals(List.of(call("handleCIQTaskRequest", ciq)), calls);
	}

	@Test
	public void requestsAndResponsesCarryTheirValues() {
		TaskGetVCResourceId idRequest = new TaskGetVCResourceId(3, "guid-1");
		assertEquals("guid-1", idRequest.getServerGUID());
		assertNull(idRequest.getVCResourceId());
		// The response keeps the request's id, 3, holds the result 77 and does not carry over the
		// GUID.
		TaskGetVCResourceId idResponse = new TaskGetVCResourceId(idRequest, 77);
		assertEquals(3, idResponse.getId());
		assertEquals(Integer.valueOf(77), idResponse.getVCResourceId());
		assertNull(idResponse.getServerGUID());

		TaskGetVCResourceKeys keysRequest = new TaskGetVCResourceKeys(4);
		assertNull(keysRequest.getVCResourceKeys());
		Map<String, ResourceKey> keys = Collections.singletonMap("vc", new ResourceKey("vc", "VMwareAdapter Instance", "VMWARE"));
		TaskGetVCResourceKeys keysResponse = new TaskGetVCResourceKeys(keysRequest, keys);
		assertEquals(4, keysResponse.getId());
		assertSame(keys, keysResponse.getVCResourceKeys());

		Map<String, Object> params = new HashMap<String, Object>();
		TaskCiq ciqRequest = new TaskCiq(5, TaskCiq.ACTION.POLICY_SYNC, params);
		// addInput writes into the map given to the constructor, as the check on params shows.
		ciqRequest.addInput(TaskCiq.INVENTORY, "inv");
		assertEquals("inv", params.get(TaskCiq.INVENTORY));
		// The response keeps id 5 and gathers its own values through addResult and getResult.
		TaskCiq ciqResponse = new TaskCiq(ciqRequest);
		assertEquals(5, ciqResponse.getId());
		ciqResponse.addResult(TaskCiq.TIMESTAMP, 9L);
		assertEquals(9L, ciqResponse.getResult(TaskCiq.TIMESTAMP));
	}
}
