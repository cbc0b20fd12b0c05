package android.raltetix.rs.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.raltetix.config.AppConfig;
import com.raltetix.rs.activity.edit.AutoConnActivity;
import com.raltetix.rs.activity.edit.IntroActivity;
import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.stub.gate.GateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Another app binds the API service, registers its callback and sends commands through the proxy. */
@RunWith(RobolectricTestRunner.class)
public class RemoteApiServiceTest {
	private final List<byte[]> received = new CopyOnWriteArrayList<byte[]>();
	private IRemoteApi api;

	@Before
	public void bind() throws Exception {
		RemoteApiService service = Robolectric.setupService(RemoteApiService.class);
		IBinder binder = service.onBind(new Intent("android.raltetix.rs.service.IRemoteApi"));
		api = new RemoteApiProxy(binder); // as another app calls it, through the binder
		api.registerCallback(new RemoteApiCallbackStub() {
			public void onData(byte[] data) {
				received.add(data);
			}
		});
	}

	@After
	public void reset() {
		ServiceBindManager.sessionConnected = false;
		AppConfig.restrictedMode = false;
	}

	private static byte[] command(int type, String params) {
		byte[] p = params.getBytes(StandardCharsets.UTF_8);
		byte[] data = new byte[5 + p.length];
		data[0] = (byte) type;
		System.arraycopy(p, 0, data, 5, p.length);
		return data;
	}

	private Intent nextStarted() {
		Application app = RuntimeEnvironment.getApplication();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void connectCodeCommandStartsIntroWithCodeAndAddress() throws Exception {
		byte[] data = command(RemoteApiService.TYPE_CONN_CODE, "connCode;123456;serverAddr;127.0.0.1:8090;");
		api.handleRequest(data, data.length);
		Intent started = nextStarted();
		assertEquals(IntroActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("123456", started.getStringExtra("conncode"));
		assertEquals("127.0.0.1:8090", started.getStringExtra("serveraddr"));
	}

	@Test
	public void counterCommandStartsHelpRequestForThatCounterAtThatAddress() throws Exception {
		com.raltetix.rs.DeviceFixture.installEngineLibrary();
		com.raltetix.rs.DeviceFixture.connectWifi();
		GateServer gate = new GateServer("127.0.0.1", 9);
		String address = "127.0.0.1:" + gate.start(0);
		gate.hours("0000", "2359");
		gate.holidays().clear();
		try {
			byte[] data = command(RemoteApiService.TYPE_COUNTER, "counterNum;77;serverAddr;" + address + ";direct;true;");
			api.handleRequest(data, data.length);
			assertEquals(true, AppConfig.directConnect);
			IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, nextStarted()).setup().get();
			AutoConnActivity auto = Robolectric.buildActivity(AutoConnActivity.class,
					shadowOf(intro).getNextStartedActivity()).setup().get();
			TextView desc = (TextView) auto.findViewById(R.id.desc);
			for (int i = 0; i < 200 && !auto.getString(R.string.auto_desc_cansupport).equals(desc.getText().toString()); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			((EditText) auto.findViewById(R.id.phonenumber)).setText("01077778888");
			((EditText) auto.findViewById(R.id.contact_information)).setText("bank app");
			auto.findViewById(R.id.connect).performClick();
			for (int i = 0; i < 200 && gate.queue().isEmpty(); i++)
				Thread.sleep(50);
			assertEquals("[77 01077778888 bank app]", gate.queue().toString());
			shadowOf(Looper.getMainLooper()).idle();
			auto.findViewById(R.id.auto_btn_fix).performClick();
		} finally {
			gate.stop();
		}
	}

	@Test
	public void unknownCodeComesBackAsErrorState() throws Exception {
		com.raltetix.rs.DeviceFixture.installEngineLibrary();
		GateServer gate = new GateServer("127.0.0.1", 9);
		String address = "127.0.0.1:" + gate.start(0);
		try {
			String unknown = gate.issueCode().equals("000000") ? "000001" : "000000";
			byte[] data = command(RemoteApiService.TYPE_CONN_CODE, "connCode;" + unknown + ";serverAddr;" + address + ";");
			api.handleRequest(data, data.length);
			IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, nextStarted()).setup().get();
			Robolectric.buildActivity(AutoConnActivity.class, shadowOf(intro).getNextStartedActivity()).setup();
			// A status of an earlier test's screen may come first; the error must come.
			byte[] error = { RemoteApiService.MODE_CONN, RemoteApiService.STATUS_ERROR };
			for (int i = 0; i < 100 && received.stream().noneMatch(r -> Arrays.equals(error, r)); i++)
				Thread.sleep(100);
			assertTrue(received.stream().anyMatch(r -> Arrays.equals(error, r)));
		} finally {
			gate.stop();
		}
	}

	@Test
	public void commandDuringSessionAnswersBusy() throws Exception {
		ServiceBindManager.sessionConnected = true;
		byte[] data = command(RemoteApiService.TYPE_CONN_CODE, "connCode;123456;");
		api.handleRequest(data, data.length);
		assertArrayEquals(new byte[] { RemoteApiService.MODE_CONN, RemoteApiService.ERROR_BUSY }, received.get(0));
		assertNull(nextStarted());
		// The client stays bound: once the session is over, its next command is served.
		ServiceBindManager.sessionConnected = false;
		api.handleRequest(data, data.length);
		assertEquals(IntroActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void restrictedModeAnswersUnsupported() throws Exception {
		AppConfig.restrictedMode = true;
		byte[] data = command(RemoteApiService.TYPE_COUNTER, "counterNum;77;");
		api.handleRequest(data, data.length);
		assertArrayEquals(new byte[] { RemoteApiService.MODE_COUNTER, RemoteApiService.ERROR_UNSUPPORTED }, received.get(0));
	}
}
