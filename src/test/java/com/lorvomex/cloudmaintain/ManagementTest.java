/*
 * Calls the alarm and announcement managers directly against the stub server. Their methods return
 * their results to the caller, so each result can be checked right away. Calls are also made to
 * the ApiService methods that take callbacks; await blocks until the callback runs and returns the
 * body. The reply helper starts a throwaway local HTTP server. Storing its address as the server
 * address sends every later call there, which is how a body the stub never gives, such as
 * BAD_TIME, reaches the parsers.
 */
package com.lorvomex.cloudmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvomex.cloudmaintain.api.ApiService;
import com.lorvomex.cloudmaintain.beans.AlarmInfoBean;
import com.lorvomex.cloudmaintain.beans.ConfigBean;
import com.lorvomex.cloudmaintain.beans.DeviceEntity;
import com.lorvomex.cloudmaintain.beans.HttpResult;
import com.lorvomex.cloudmaintain.beans.NodeInfoBean;
import com.lorvomex.cloudmaintain.beans.WarnEntity;
import com.lorvomex.cloudmaintain.biz.service.AlarmItemBean;
import com.lorvomex.cloudmaintain.biz.service.AlarmManagement;
import com.lorvomex.cloudmaintain.biz.utils.AnnounceItemBean;
import com.lorvomex.cloudmaintain.biz.utils.AnnouncementManagement;
import com.lorvomex.cloudmaintain.biz.utils.SharedPreferenceUtils;
import com.lorvomex.cloudmaintain.biz.utils.ThirdPushContent;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** AlarmManagement, AnnouncementManagement and the ApiService calls no screen makes. */
public class ManagementTest extends AppTestBase {

    /** One item of either list whose time is not in the "@millis@" form. */
    private static final String BAD_TIME = "[{\"id\":1,\"alarmid\":\"1\",\"station\":\"s\",\"name\":\"n\","
            + "\"value\":\"1\",\"unit\":\"A\",\"ipch\":\"1001\",\"time\":\"2024-05-01 10:00:00\","
            + "\"level\":1,\"ys\":\"1\",\"title\":\"t\",\"content\":\"c\",\"user\":\"admin\"}]";

    @Test
    public void alarmCalls() throws Exception {
        loginAsAdmin();
        AlarmManagement alarms = AlarmManagement.getInstance();

        // The stub has thirteen unconfirmed alarms; the one at index 12 has alarm id "1".
        List<AlarmItemBean> open = alarms.getUnrecognizedAlarm(app, "");
        assertEquals(13, open.size());
        AlarmItemBean newest = open.get(12);
        assertEquals("1", newest.getAlarmId());
        assertFalse(newest.isConfirm());

        // The detail's start (local time) and the list's "@millis@" time name the same moment.
        AlarmItemBean detail = alarms.getAlarmDetail(app, "1001");
        assertEquals("Check the breaker and call the duty engineer at once.", detail.getSolution());
        // The list's time is formatted in GMT+8, while the detail's time is in the default zone.
        // For example, with a UTC default, a detail time of "2024-05-01 10:00:00" has to match a
        // list time of "2024-05-01 18:00:00".
        SimpleDateFormat plus8 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        plus8.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        assertEquals(plus8.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(detail.getStartTime())),
                newest.getStartTime());
        // An unknown point gives null rather than an exception.
        assertNull(alarms.getAlarmDetail(app, "9999"));

        assertTrue(alarms.confirmAlarm(app, "1"));
        // Confirming the same alarm a second time is refused.
        assertFalse(alarms.confirmAlarm(app, "1"));
        assertEquals(12, alarms.getAllAlarm(app).size());
        List<AlarmItemBean> done = alarms.getRecognizedAlarm(app, "");
        assertEquals(4, done.size());
        // The alarm just confirmed is now the last of four recognized alarms and carries id 1.
        assertTrue(done.get(3).isConfirm());
        assertEquals(1, done.get(3).getId());
        // A station filter of "103" narrows the recognized alarms to two.
        assertEquals(2, alarms.getRecognizedAlarm(app, "103").size());

        // A time not in the "@millis@" form loses the whole list.
        SharedPreferenceUtils.getInstance().storeServerAddress(app, reply(BAD_TIME.getBytes(), "application/json"));
        // After storeServerAddress, every call goes to the local reply server, so this call parses
        // BAD_TIME.
        assertNull(alarms.getUnrecognizedAlarm(app, ""));
    }

    @Test
    public void announcementCalls() throws Exception {
        loginAsAdmin();
        AnnouncementManagement messages = AnnouncementManagement.getInstance();

        // A null filter returns all ten announcements.
        List<AnnounceItemBean> list = messages.getAnnounceList(app, null);
        assertEquals(10, list.size());
        assertEquals("System upgrade", list.get(0).getTitle());
        assertEquals(3, (int) list.get(2).getId());
        assertEquals(1, (int) messages.readAnnounce(app, list.get(2)));
        // Reading an announcement the server has (id 3) gives 1; an id the server lacks (99) gives
        // 0.
        assertEquals(0, (int) messages.readAnnounce(app, new AnnounceItemBean(99, "", "", "@0@", "", "")));

        assertTrue(messages.sendAnnounce(app, "Pump check", "Check pump 3 today", null));
        Map<String, String> sent = server.kept("announce").get(0);
        assertEquals("Pump check", sent.get("title"));
        // A null receiver is sent as "-1".
        assertEquals("-1", sent.get("rec"));
        // An empty title is refused with false.
        assertFalse(messages.sendAnnounce(app, "", "no title", "12"));

        List<ThirdPushContent> pushes = messages.getThirdPushList(app);
        assertEquals(2, pushes.size());
        assertEquals("p1", pushes.get(0).getId());
        messages.confirmPushMsg(app, pushes);
        // Confirming the pushes removes them from the server's list, so a second fetch comes back
        // empty.
        assertTrue(messages.getThirdPushList(app).isEmpty());

        SharedPreferenceUtils.getInstance().storeServerAddress(app, reply(BAD_TIME.getBytes(), "application/json"));
        assertNull(messages.getAnnounceList(app, ""));
    }

    @Test
    public void remainingApiCalls() throws Exception {
        HttpResult<ConfigBean> config = await(cb -> ApiService.getConfig("0", "1.0.0", cb));
        assertEquals("1.0.0", config.getData().getVersion());
        assertEquals("/app.apk", config.getData().getUrl());

        // The lambda parameter is typed because assertEquals takes Object: without the type, T
        // would be inferred as Object, and deviceLogin needs a Callback<String>. User 11 gets "1";
        // the unknown user 99 gets "0".
        assertEquals("1", await((Callback<String> cb) -> ApiService.deviceLogin("tag-42", "11", cb)));
        assertEquals("tag-42", server.kept("deviceLogin").get(0).get("uid"));
        assertEquals("0", await((Callback<String> cb) -> ApiService.deviceLogin("tag-42", "99", cb)));

        List<WarnEntity> cleared = await(cb -> ApiService.getWarningList("11", "103", cb));
        assertEquals(2, cleared.size());
        assertEquals("East Station", cleared.get(0).getStation());
        List<WarnEntity> open = await(cb -> ApiService.getUndefinedWarningList("11", "", cb));
        assertEquals(13, open.size());
        // The raw WarnEntity time keeps the "@millis@" form that the managers convert.
        assertTrue(open.get(0).getTime().startsWith("@"));

        HttpResult<List<AlarmInfoBean>> history = await(cb -> ApiService.getAlarmHistoryList("11", "", "", cb));
        assertEquals(3, history.getData().size());
        assertEquals("14", history.getData().get(2).getId());

        HttpResult<List<DeviceEntity>> devices = await(cb -> ApiService.getDeviceList("11", "101", "1", cb));
        assertEquals(1, devices.getData().size());
        assertEquals("1001", devices.getData().get(0).getIpch());

        HttpResult<NodeInfoBean> node = await(cb -> ApiService.getNodeInfo("11", cb));
        assertEquals("Riverside Plant", node.getData().getNodeName());
        assertEquals(3, node.getData().getChildnode().size());
        // The explicit type argument is needed for the same reason, because getCode needs T to be
        // known.
        assertEquals(400, ManagementTest.<HttpResult<NodeInfoBean>>await(cb -> ApiService.getNodeInfo("99", cb)).getCode());

        // No status or type: all states and types.
        HttpResult<List<AlarmInfoBean>> all = await(cb -> ApiService.getAlarmList("11", "", "", null, null, cb));
        assertEquals(10, all.getData().size());

        // The file's bytes are sent, not its path.
        File scene = File.createTempFile("scene", ".jpg");
        scene.deleteOnExit();
        // Nine bytes are written, and the server's "files" value of "9" matches that count.
        Files.write(scene.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 0, 1, 2, 3, 4, (byte) 0xff, (byte) 0xd9});
        HttpResult<String> upload = await(cb -> ApiService.uploadFile(scene, cb));
        assertEquals("1", upload.getData());
        assertEquals("9", server.kept("upload").get(0).get("files"));
    }

    /** Runs one ApiService call and gives its parsed body once the callback has been reached. */
    @SuppressWarnings("unchecked")
    protected static <T> T await(Consumer<Callback<T>> request) {
        // box[0] holds the body or the Throwable. box[1] is set only once a callback has run,
        // because a body can itself be null and would otherwise look like no answer yet.
        final Object[] box = new Object[2];
        request.accept(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                box[0] = response.body();
                box[1] = true;
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                box[0] = t;
                box[1] = true;
            }
        });
        // Assumes that waitFor keeps the looper running until the flag is set, since Retrofit
        // delivers callbacks on the main thread.
        waitFor(() -> box[1] != null);
        if (box[0] instanceof Throwable) {
            // A failed call fails the test and keeps its cause.
            throw new AssertionError((Throwable) box[0]);
        }
        return (T) box[0];
    }

    /**
     * A server on this machine that answers every request of the next ten seconds with the given
     * body: for replies the stub server never gives. Returns its address.
     */
    protected static String reply(final byte[] body, final String type) throws IOException {
        final ServerSocket socket = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        // The timeout applies to each accept, so the server lives until ten seconds pass with no
        // new request. SocketTimeoutException is an IOException, so it ends the loop in the catch
        // below.
        socket.setSoTimeout(10000);
        Thread thread = new Thread(() -> {
            // try-with-resources closes the listening socket once the loop ends.
            try (ServerSocket s = socket) {
                while (true) {
                    try (Socket c = s.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
                        // Reads header lines up to the blank line; any request body is left
                        // unread.
                        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                            // skip the request head
                        }
                        OutputStream out = c.getOutputStream();
                        // An exact Content-Length and "Connection: close" let the client read the
                        // whole body and then drop the connection, because this server closes
                        // every socket after one reply.
                        out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: "
                                + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                        out.write(body);
                        out.flush();
                    }
                }
            } catch (IOException e) {
                // timed out: done
            }
        });
        // As a daemon, the thread cannot keep the JVM alive after the tests end.
        thread.setDaemon(true);
        thread.start();
        // The trailing slash matches the form in which server addresses are stored.
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }
}
