/*
 * Stand-in for the support centre's gate server, which the app's com.raltetix.rs.bootstrap classes
 * talk to over HTTPS, with the certificate in target/gate.p12 (made by the build; the phone trusts
 * it). It issues six-digit access codes, accepts each issued code once on
 * WebRelay/GATE100M and answers with the session's configuration (room, agent, session-server
 * address); any other code gets retcode 200 at step GATE0100, which the app reports as an
 * invalid code. For reservations it answers client/support_request/check_available with its
 * business hours (09:00-18:00 every day), its holidays (1 January and 25 December of this and next
 * year) and whether support is open now, and stores each reservation that
 * client/support_request_reservation/save asks for unless the slot falls on a holiday or outside
 * business hours. A phone that lost its session asks WebRelay/reconnect (the reconnect page that
 * GATE100M names) with its room, agent and guid and gets the room's session-server address again.
 * GATE100M also gives its survey address (Url_Survey, with the room; the app appends the user id)
 * and its client options (ConfigOption: the survey bit); the survey page there posts the customer's
 * answer back to survey, which records it and answers with a page that calls the app's
 * remote.scheduleFinish().
 * Help requests from the start screen: relay/support_request_inputs gives the request's fields,
 * the wait-minute and timeout pages and the longest wait; client/support_request/save queues a
 * request (phone, need, counter key) and gives its id; the wait-minute page counts minutes from the
 * request's place in the queue; client/support_request/check_viewer_ready says "still waiting"
 * (201) until an agent takes the request, then 100 with an access code it issues for it;
 * cilent/support_request/cancel and the timeout page remove the request. An agent on the console
 * types "take" to take the oldest request; "agents <n>" sets how many agents are free (without
 * one, check_available answers 2, no agent free), "hours <HHMM> <HHMM>" the business hours and
 * "maxwait <seconds>" the longest wait.
 * Start: java -cp target/classes com.raltetix.stub.gate.GateServer [port]
 * [session-server host:port]
 */
package com.raltetix.stub.gate;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class GateServer {
	private final Set<String> issued = Collections.synchronizedSet(new HashSet<String>());
	private final SecureRandom random = new SecureRandom();
	private final String relayHost;
	private final int relayPort;
	private HttpsServer server;
	private int rooms;
	/** The guid of each room handed out, for its reconnect. */
	private final Map<String, String> guids = new java.util.concurrent.ConcurrentHashMap<String, String>();
	private String open = "0900", close = "1800";
	private final List<String> holidays = new ArrayList<String>();
	private final List<String> reservations = Collections.synchronizedList(new ArrayList<String>());
	/** The client options GATE100M gives: the survey (0x100000000). */
	private static final long CONFIG_OPTION = 0x100000000L;
	private final List<String> surveys = Collections.synchronizedList(new ArrayList<String>());

	public GateServer(String relayHost, int relayPort) {
		this.relayHost = relayHost;
		this.relayPort = relayPort;
		int year = Calendar.getInstance().get(Calendar.YEAR);
		for (int y = year; y <= year + 1; y++) {
			holidays.add(y + "0101");
			holidays.add(y + "1225");
		}
	}

	/** Starts on 127.0.0.1 at port (0 picks a free one) and returns the port. */
	public int start(int port) throws IOException {
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls()));
		server.createContext("/survey", this::handleSurvey);
		server.createContext("/WebRelay/GATE100M", this::handleGate100M);
		server.createContext("/client/support_request/check_available", this::handleCheckAvailable);
		server.createContext("/client/support_request_reservation/save", this::handleReservation);
		server.createContext("/WebRelay/reconnect", this::handleReconnect);
		startHelpRoutes();
		server.start();
		return server.getAddress().getPort();
	}

	/** TLS with the gate's key and certificate from target/gate.p12 (password "changeit"). */
	private static SSLContext tls() throws IOException {
		try (InputStream in = new FileInputStream("target/gate.p12")) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, "changeit".toCharArray());
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keys, "changeit".toCharArray());
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(factory.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** The address the phone reaches this gate at, for the page URLs it hands out. */
	private String base() {
		return "https://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** A fresh six-digit code that GATE100M accepts once. */
	public String issueCode() {
		String code;
		do {
			code = String.format("%06d", random.nextInt(1000000));
		} while (!issued.add(code));
		return code;
	}

	private void handleGate100M(HttpExchange ex) throws IOException {
		Map<String, String> params = parse(read(ex.getRequestBody()));
		String code = params.get("conn_no");
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		if (code == null || !issued.remove(code)) {
			answer.put("retcode", "200");
			answer.put("step", "GATE0100");
		} else {
			int room = ++rooms;
			guids.put(String.valueOf(room), "guid-" + code + "-" + room);
			answer.put("retcode", "100");
			answer.put("step", "GATE100M");
			answer.put("UpdateGroup", "default");
			answer.put("UpdateServerAddr", "");
			answer.put("UpdateServerPort", 0);
			answer.put("WorkDir", "");
			answer.put("AllowNewUpdate", "0");
			answer.put("InstallDir", "");
			answer.put("ApplicationType", 1);
			answer.put("RoomId", String.valueOf(room));
			answer.put("AgentId", "agent" + room);
			answer.put("Guid", guids.get(String.valueOf(room)));
			answer.put("UsrId", "agent" + room);
			answer.put("ProductKey", "RHELP");
			answer.put("SessionSVR", relayHost);
			answer.put("SessionPort", relayPort);
			answer.put("UpdateSVR", "");
			answer.put("UpdatePort", 0);
			answer.put("URL_InitPage", "");
			answer.put("URL_ConnectPage", "");
			answer.put("URL_ReConnectPage", base() + "/WebRelay/reconnect");
			answer.put("ProductDesc", "Remote support");
			answer.put("AgentLogDileRecord", "0");
			answer.put("HostLogDileRecord", "0");
			answer.put("VhubAddr", relayHost);
			answer.put("VhubIP", relayHost);
			answer.put("VhubPort", relayPort);
			answer.put("ViewerAddr", relayHost);
			answer.put("ViewerIP", relayHost);
			answer.put("ViewerPort", relayPort);
			answer.put("ViewerID", "agent" + room);
			answer.put("ViewerName", "Agent " + room);
			answer.put("SendFileSize", "10485760");
			answer.put("ctrlcode", 1);
			answer.put("LocalRecordClient", "0");
			answer.put("Uninstall", "0");
			answer.put("Privacy", "0");
			answer.put("Url_Survey", base() + "/survey?room=" + room + "%26userid=");
			answer.put("Url_Endmsg", "");
			answer.put("EndlinkURL", "");
			answer.put("Url_CloseSession", "");
			answer.put("Url_CustomChat", "");
			answer.put("AfterAgree", "1");
			answer.put("UseSSL", "0");
			answer.put("UpdateSvrAddr", "");
			answer.put("UpdateSvrPort", 0);
			answer.put("UpdateSvrDir", "");
			answer.put("RealSSL", 0);
			answer.put("ConfigFunction", "549755813888");
			answer.put("ConfigOption", String.valueOf(CONFIG_OPTION));
		}
		send(ex, toJson(answer));
	}

	/** The reservations stored so far, each as "date hour:minute name phone". */
	public List<String> reservations() {
		return new ArrayList<String>(reservations);
	}

	/** The survey answers recorded so far, each as "room userid answer". */
	public List<String> surveys() {
		return new ArrayList<String>(surveys);
	}

	/** GET: the survey page for room and userid; POST: its answer, recorded. */
	private void handleSurvey(HttpExchange ex) throws IOException {
		if ("POST".equals(ex.getRequestMethod())) {
			Map<String, String> p = parse(read(ex.getRequestBody()));
			surveys.add(decode(p.get("room")) + " " + decode(p.get("userid")) + " " + decode(p.get("answer")));
			sendPage(ex, "<p>Thank you.</p><script>remote.scheduleFinish();</script>");
			return;
		}
		Map<String, String> q = parse(ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery());
		sendPage(ex, "<form method=\"post\" action=\"/survey\">"
				+ "<input type=\"hidden\" name=\"room\" value=\"" + decode(q.get("room")) + "\">"
				+ "<input type=\"hidden\" name=\"userid\" value=\"" + decode(q.get("userid")) + "\">"
				+ "<p>How was the support?</p><select name=\"answer\"><option value=\"5\" selected>Good</option>"
				+ "<option value=\"1\">Poor</option></select><input type=\"submit\" value=\"Send\"></form>");
	}

	private static String decode(String s) throws IOException {
		return s == null ? "" : java.net.URLDecoder.decode(s, "UTF-8");
	}

	private static void sendPage(HttpExchange ex, String body) throws IOException {
		byte[] bytes = ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** A phone reconnects to its room (room_id, agentid, guid): RETCODE, then its CONNECTIONINFO. */
	private void handleReconnect(HttpExchange ex) throws IOException {
		Map<String, String> p = parse(read(ex.getRequestBody()));
		String room = p.get("room_id");
		if (room == null || !guids.containsKey(room) || !guids.get(room).equals(p.get("guid"))
				|| !("agent" + room).equals(p.get("agentid"))) {
			send(ex, "RETCODE=200\n");
			return;
		}
		send(ex, "RETCODE=100\n[CONNECTIONINFO]\nVHUBADDR=" + relayHost + "\nVHUBIP=" + relayHost + "\nVHUBPORT="
				+ relayPort + "\nVIEWERADDR=" + relayHost + "\nVIEWERIP=" + relayHost + "\nVIEWERPORT=" + relayPort
				+ "\nVIEWERID=agent" + room + "\nVIEWERNAME=Agent " + room + "\nCTRLCODE=1\n");
	}

	private void handleCheckAvailable(HttpExchange ex) throws IOException {
		read(ex.getRequestBody());
		Calendar now = Calendar.getInstance();
		String today = String.format("%tY%<tm%<td", now), time = String.format("%tH%<tM", now);
		int status = holidays.contains(today) ? 4 : !inHours(time) ? 3 : agents > 0 ? 1 : 2;
		StringBuilder sb = new StringBuilder("{\"status\":" + status + ",\"holidayList\":[");
		for (int i = 0; i < holidays.size(); i++)
			sb.append(i > 0 ? "," : "").append('"').append(holidays.get(i)).append('"');
		sb.append("],\"businessTimeList\":[");
		for (int i = 0; i < 7; i++)
			sb.append(i > 0 ? "," : "").append("{\"startTime\":\"" + open + "\",\"endTime\":\"" + close + "\"}");
		send(ex, sb.append("]}").toString());
	}

	private void handleReservation(HttpExchange ex) throws IOException {
		Map<String, String> p = parse(read(ex.getRequestBody()));
		String date = p.get("reservationDate"), hour = p.get("reservationStartHour"), min = p.get("reservationStartMinute");
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		if (date == null || hour == null || min == null || holidays.contains(date) || !inHours(hour + min)) {
			answer.put("retcode", "200");
		} else {
			reservations.add(date + " " + hour + ":" + min + " "
					+ java.net.URLDecoder.decode(p.get("clientName"), "UTF-8") + " " + p.get("clientTel"));
			answer.put("retcode", "100");
		}
		send(ex, toJson(answer));
	}

	private boolean inHours(String hhmm) {
		return hhmm.compareTo(open) >= 0 && hhmm.compareTo(close) <= 0;
	}

	// ---- help requests from the start screen

	private static final int MINUTES_EACH = 5;
	/** The waiting requests, oldest first: id, key (counter), phone, need. */
	private final List<String[]> queue = new ArrayList<String[]>();
	/** The code issued for each request an agent took, until the phone asks for it. */
	private final Map<String, String> taken = new LinkedHashMap<String, String>();
	private int agents = 1, maxWait = 60, requests;

	private void startHelpRoutes() {
		server.createContext("/relay/support_request_inputs", this::handleInputs);
		server.createContext("/client/support_request/save", this::handleSave);
		server.createContext("/client/support_request/wait_minute", this::handleWaitMinute);
		server.createContext("/client/support_request/max_wait_timeout", this::handleWaitTimeout);
		server.createContext("/client/support_request/check_viewer_ready", this::handleViewerReady);
		server.createContext("/cilent/support_request/cancel", this::handleCancel);
	}

	/** The waiting requests, oldest first, each as "key phone need". */
	public synchronized List<String> queue() {
		List<String> list = new ArrayList<String>();
		for (String[] r : queue)
			list.add(r[1] + " " + r[2] + " " + r[3]);
		return list;
	}

	/** An agent takes the oldest waiting request: its phone gets an access code. Returns its phone. */
	public synchronized String take() {
		if (queue.isEmpty() || agents == 0)
			return null;
		agents--;
		String[] r = queue.remove(0);
		taken.put(r[0], issueCode());
		return r[2];
	}

	public synchronized void agents(int free) {
		agents = free;
	}

	public synchronized void hours(String open, String close) {
		this.open = open;
		this.close = close;
	}

	public synchronized void maxWait(int seconds) {
		maxWait = seconds;
	}

	public List<String> holidays() {
		return holidays;
	}

	private synchronized void handleInputs(HttpExchange ex) throws IOException {
		read(ex.getRequestBody());
		String base = base() + "/client/support_request/";
		send(ex, "{\"retcode\":100,\"supportRequestInputs\":[{\"label\":\"Phone\",\"value\":\"clientTel\"},"
				+ "{\"label\":\"Need\",\"value\":\"requestContent\"}],\"urlInfo\":{\"urlSupportRequestStatus\":\""
				+ base + "wait_minute\",\"urlSupportRequestMaxWaitTimeOut\":\"" + base + "max_wait_timeout\"},"
				+ "\"maxWaitTime\":" + maxWait + "}");
	}

	private synchronized void handleSave(HttpExchange ex) throws IOException {
		Map<String, String> p = parse(read(ex.getRequestBody()));
		String phone = p.get("clientTel");
		if (phone == null || phone.isEmpty() || p.get("key") == null) {
			send(ex, "{\"retcode\":\"200\"}");
			return;
		}
		String need = decode(p.get("requestContent"));
		String id = "req" + ++requests;
		queue.add(new String[] { id, p.get("key"), phone, need });
		System.out.println("help request " + id + " from " + phone + ": " + need);
		send(ex, "{\"retcode\":\"100\",\"supportRequestId\":\"" + id + "\",\"connectTryMaxMinute\":"
				+ (maxWait + 59) / 60 + "}");
	}

	/** The request's expected wait, from its place in the queue. */
	private synchronized void handleWaitMinute(HttpExchange ex) throws IOException {
		int place = place(parse(read(ex.getRequestBody())).get("guid"));
		send(ex, place < 0 ? "retcode=200\n" : "retcode=100\nwaitMinute=" + (place + 1) * MINUTES_EACH + "\n");
	}

	private synchronized void handleViewerReady(HttpExchange ex) throws IOException {
		String id = parse(read(ex.getRequestBody())).get("supportRequestId");
		String code = taken.remove(id);
		send(ex, code != null ? "{\"retcode\":100,\"accessCode\":\"" + code + "\"}"
				: "{\"retcode\":" + (place(id) >= 0 ? 201 : 200) + "}");
	}

	private synchronized void handleCancel(HttpExchange ex) throws IOException {
		send(ex, "retcode=" + (remove(parse(read(ex.getRequestBody())).get("guid")) ? 100 : 200) + "\n");
	}

	private synchronized void handleWaitTimeout(HttpExchange ex) throws IOException {
		send(ex, "{\"retcode\":" + (remove(parse(read(ex.getRequestBody())).get("guid")) ? 100 : 200) + "}");
	}

	private int place(String id) {
		for (int i = 0; i < queue.size(); i++)
			if (queue.get(i)[0].equals(id))
				return i;
		return -1;
	}

	private boolean remove(String id) {
		int place = place(id);
		if (place >= 0)
			System.out.println("help request " + queue.remove(place)[0] + " left the queue");
		return place >= 0;
	}

	private static String toJson(Map<String, Object> map) {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, Object> e : map.entrySet()) {
			if (sb.length() > 1)
				sb.append(',');
			sb.append('"').append(e.getKey()).append("\":");
			Object v = e.getValue();
			sb.append(v instanceof Number ? v.toString() : "\"" + v.toString().replace("\"", "\\\"") + "\"");
		}
		return sb.append('}').toString();
	}

	private static Map<String, String> parse(String body) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				map.put(pair.substring(0, eq), pair.substring(eq + 1).trim());
		}
		return map;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		String relay = args.length > 1 ? args[1] : "127.0.0.1:9090";
		int colon = relay.lastIndexOf(':');
		GateServer gate = new GateServer(relay.substring(0, colon), Integer.parseInt(relay.substring(colon + 1)));
		gate.start(port);
		System.out.println("gate on 127.0.0.1:" + port + ", session server " + relay);
		for (int i = 0; i < 5; i++)
			System.out.println("access code: " + gate.issueCode());
		java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;)
			gate.command(line.trim().split("\\s+"));
		Thread.currentThread().join();
	}

	/** The console: take, agents <n>, hours <HHMM> <HHMM>, maxwait <seconds>. */
	private void command(String[] w) {
		if (w[0].equals("take")) {
			String phone = take();
			System.out.println(phone == null ? "no request waiting or no agent free" : "taken: " + phone);
		} else if (w[0].equals("agents") && w.length > 1)
			agents(Integer.parseInt(w[1]));
		else if (w[0].equals("hours") && w.length > 2)
			hours(w[1], w[2]);
		else if (w[0].equals("maxwait") && w.length > 1)
			maxWait(Integer.parseInt(w[1]));
		else
			System.out.println("commands: take, agents <n>, hours <HHMM> <HHMM>, maxwait <seconds>");
	}
}
