package com.calvalio.rpc;

import static org.junit.Assert.assertEquals;

import com.calvalio.AppHarness;
import com.calvalio.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RPC over HTTP to the stand-in API server, and CalvalioAPI's typed callbacks. */
@RunWith(RobolectricTestRunner.class)
public class RpcTest {
	final List<Object> results = new ArrayList<Object>();

	@BeforeClass
	public static void start() throws Exception {
		AppHarness.startServer();
	}

	@AfterClass
	public static void stop() throws Exception {
		AppHarness.stopServer();
	}

	public static class UpdateInfo {
		public String version;
		public boolean force;
	}

	public static class User {
		public long id;
		public String name;
	}

	class Obj<T> extends CalvalioAPI.CallbackObj<T> {
		Obj(Class<T> cls) {
			super(cls);
		}

		public void onSuccess(T result, JSONObject res, Header[] headers) {
			results.add(result);
		}

		public void onFailure(String error) {
			results.add(error);
		}
	}

	class Lst<T> extends CalvalioAPI.CallbackList<T> {
		Lst(Class<T> cls, String... path) {
			super(cls, path);
		}

		public void onSuccess(List<T> result, JSONObject res, Header[] headers) {
			results.add(result);
		}

		public void onFailure(String error) {
			results.add(error);
		}
	}

	Object await() throws Exception {
		AppHarness.waitFor(() -> !results.isEmpty());
		return results.get(0);
	}

	@Test
	public void checkNetworkGivesTypedData() throws Exception {
		CalvalioAPI.Test.checkNetWork(new Obj<String>(String.class));
		assertEquals("ok", await());
	}

	@Test
	public void dataOfTheWrongTypeIsAFormatError() throws Exception {
		CalvalioAPI.Test.checkNetWork(new Obj<Integer>(Integer.class));
		assertEquals("data format error", await());
	}

	@Test
	public void objectDataIsMapped() throws Exception {
		CalvalioAPI.Update.check("1.0", "uc", new Obj<UpdateInfo>(UpdateInfo.class));
		UpdateInfo info = (UpdateInfo) await();
		assertEquals("1.1", info.version);
		assertEquals(false, info.force);
	}

	@Test
	public void contactSyncPostsItsParamsAndGivesTheListAlongThePath() throws Exception {
		CalvalioAPI.Contact.sync("[\"13800000001\",\"13900000000\"]", new Lst<User>(User.class, "users"));
		@SuppressWarnings("unchecked")
		List<User> users = (List<User>) await();
		assertEquals(1, users.size());
		assertEquals(1001, users.get(0).id);
		assertEquals("小明", users.get(0).name);
	}

	@Test
	public void arrayDataGivesAList() throws Exception {
		CalvalioAPI.Message.loadUserNewMessage(new Lst<Message>(Message.class));
		@SuppressWarnings("unchecked")
		List<Message> msgs = (List<Message>) await();
		assertEquals(2, msgs.size());
		assertEquals("有人加你为好友", msgs.get(1).getContent());
	}

	@Test
	public void statusOtherThan200Fails() throws Exception {
		RPC.request("msg/none", "x", null, new RPC.Callback() {
			public void onFailure(String error) {
				results.add(error);
			}
		});
		assertEquals("服务器返回失败，错误 404", await());
	}
}
