package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the maintenance server the app talks to (not the real product): a small HTTP server on
 * 127.0.0.1 whose state lives in memory, seeded from stubs/server/data.json. Every reply is computed
 * from that state. Start: {@code java stubserver.StubServer <port> [data.json]}; tests call
 * {@link #start(int)} with 0 and read {@link #getPort()}.
 */
public class StubServer {

    private static final long HOUR = 3600000L;
    /** "@millis@" times carry the wall-clock time of UTC+8 counted as if it were UTC; the app takes 8 hours off. */
    private static final long AT_SHIFT = 8 * HOUR;
    private static final int PAGE = 10;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final ServerSocket socket;
    private final Data data;
    /** Base of all seeded times: load time in whole seconds, and the current hour for hourly readings. */
    private final long now;
    private final long hour;
    /** What the app sent and the server keeps: feedback, service, tag, photo, upload, deviceLogin, announce. */
    private final Map<String, List<Map<String, String>>> kept = new HashMap<>();

    // ---- seed model (field names as in data.json) ----
    static class Data {
        List<User> users;
        List<Node> nodes;
        List<Device> devices;
        List<Channel> channels;
        Map<String, Set<String>> follows;
        List<Alarm> alarms;
        List<Message> messages;
        List<Push> pushes;
        Map<String, String> version;
    }

    static class User {
        String id, name, password;
    }

    static class Node {
        String id, name, parent, img, ip;
    }

    static class Device {
        String id, name, type;
    }

    static class Channel {
        String ipch, device, node, name, unit;
        /** Hourly readings, newest (the current hour) first. */
        List<String> hourly;
        /** Daily [max, min], today first. */
        List<List<String>> weekly;
    }

    static class Alarm {
        String id, ipch, value, solution;
        int level;
        boolean restored, cleared;
        long minutesAgo;
        long time;
    }

    static class Message {
        String id, title, content, user, rec;
        long minutesAgo;
        long time;
    }

    static class Push {
        String id, rec, content;
        Set<String> confirmed = new HashSet<>();
    }

    private StubServer(int port, Path dataFile) throws IOException {
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = gson.fromJson(r, Data.class);
        }
        now = System.currentTimeMillis() / 1000 * 1000;
        hour = now / HOUR * HOUR;
        for (Alarm a : data.alarms) {
            a.time = now - a.minutesAgo * 60000L;
        }
        for (Message m : data.messages) {
            m.time = now - m.minutesAgo * 60000L;
        }
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::accept, "stub-server");
        t.setDaemon(true);
        t.start();
    }

    /** Starts on 127.0.0.1 (0 = a free port) with stubs/server/data.json of the working directory. */
    public static StubServer start(int port) throws IOException {
        return start(port, Paths.get("stubs", "server", "data.json"));
    }

    public static StubServer start(int port, Path dataFile) throws IOException {
        return new StubServer(port, dataFile);
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    /** Records the app sent of one kind (feedback, service, tag, photo, upload, deviceLogin, announce). */
    public synchronized List<Map<String, String>> kept(String kind) {
        return new ArrayList<>(kept.getOrDefault(kind, new ArrayList<>()));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        StubServer s = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("stub server on http://127.0.0.1:" + s.getPort() + "/");
        try {
            Thread.currentThread().join(); // serve until the process is stopped
        } catch (InterruptedException e) {
            s.stop();
        }
    }

    // ---- HTTP ----

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                if (socket.isClosed()) {
                    s.close(); // accepted while stop() ran: a stopped server answers nothing
                    return;
                }
                Thread t = new Thread(() -> serve(s), "stub-server-request");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * One request per connection. A plain socket and not com.sun.net.httpserver: that one refuses the
     * "//photo.ashx" request line PhotoManagement sends (the stored address ends with "/").
     */
    private void serve(Socket s) {
        try (Socket c = s) {
            c.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(c.getInputStream());
            String[] request = line(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                int i = h.indexOf(':');
                if (i > 0) {
                    headers.put(h.substring(0, i).trim().toLowerCase(), h.substring(i + 1).trim());
                }
            }
            byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
            for (int n = 0, r; n < body.length; n += r) {
                if ((r = in.read(body, n, body.length - n)) < 0) {
                    return;
                }
            }
            String target = request.length > 1 ? request[1] : "/";
            int qi = target.indexOf('?');
            String path = qi < 0 ? target : target.substring(0, qi);
            String name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> q = parseForm(qi < 0 ? null : target.substring(qi + 1));
            Object reply;
            synchronized (this) {
                try {
                    reply = route(name, request[0], q, body, headers.get("content-type"));
                } catch (RuntimeException e) {
                    reply = new Status(400, e.toString());
                }
            }
            int status = 200;
            String text;
            if (reply instanceof Status) {
                status = ((Status) reply).code;
                text = ((Status) reply).text;
            } else if (reply instanceof Raw) {
                text = ((Raw) reply).text;
            } else {
                text = gson.toJson(reply);
            }
            byte[] out = text.getBytes(StandardCharsets.UTF_8);
            OutputStream os = c.getOutputStream();
            os.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\n"
                    + "Content-Type: application/json; charset=utf-8\r\n"
                    + "Content-Length: " + out.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            os.write(out);
            os.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away or sent no request
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int ch = in.read(); ch >= 0 && ch != '\n'; ch = in.read()) {
            if (ch != '\r') {
                b.append((char) ch);
            }
        }
        return b.toString();
    }

    /** A body sent as it is (e.g. the bare 1 that HttpClientUtils and PhotoManagement parse as a number). */
    private static class Raw {
        final String text;

        Raw(Object text) {
            this.text = String.valueOf(text);
        }
    }

    private static class Status {
        final int code;
        final String text;

        Status(int code, String text) {
            this.code = code;
            this.text = text;
        }
    }

    private Object route(String name, String method, Map<String, String> q, byte[] body, String type) {
        boolean post = "POST".equals(method);
        if (name.equals("photo.ashx")) {
            return post ? photo(body, type) : new Status(405, "POST only");
        }
        if (name.equals("index.php") && "uploadfile".equals(q.get("act"))) {
            if (!post) {
                return new Status(405, "POST only");
            }
            q.putAll(parts(body, type));
            return upload(q);
        }
        if (name.equals("login.ashx")) { // the credentials come in the form body, never in the URL
            if (!post) {
                return new Status(405, "POST only");
            }
            Map<String, String> form = parseForm(new String(body, StandardCharsets.ISO_8859_1));
            return login(form.get("u"), form.get("p"));
        }
        if (name.equals("string4")) {
            return post ? postedUser(body) : new Status(405, "POST only");
        }
        if (!"GET".equals(method)) {
            return new Status(405, "GET only");
        }
        String t = q.getOrDefault("t", "");
        switch (name) {
            case "test":
                return result(record(data.users.get(0)));
            case "index.php":
                return "get_new_version".equals(q.get("act")) ? result(data.version) : new Status(404, "no such act");
            case "alarm.ashx":
                if (q.containsKey("uid")) {
                    return deviceLogin(q.get("uid"), q.get("gid"));
                }
                return "2".equals(t) ? safetyScore(q.get("u")) : warnNums(q.get("u"));
            case "mygz.ashx":
                return user(q.get("u")) == null ? new ArrayList<>() : followed(q.get("u"));
            case "xtgg.ashx":
                return xtgg(t, q);
            case "cualarm.ashx":
                return cualarm(t, q);
            case "rw.ashx":
                return keep("tag", q.get("u"), q, "m");
            case "real.ashx":
                return real(t, q);
            case "getAlarmList.ashx":
                return alarmList(q, q.get("status"), q.get("type"));
            case "getAlarmHistoryList.ashx":
                return alarmList(q, "1", "0");
            case "getNodeInfo.ashx":
                return user(q.get("userId")) == null ? fail("unknown user") : result(tree(root()));
            case "getDeviceList.ashx":
                return deviceList(q);
            case "getNodeAlarmInfo.ashx":
                return hourlyCounts(q.get("userId"));
            case "feedBack.ashx":
                return keepResult("feedback", q, "content");
            case "needService.ashx":
                return keepResult("service", q, "phone", "period");
            case "getDeviceData.ashx":
                return weekly(q);
            default:
                return new Status(404, "no such call: " + name);
        }
    }

    // ---- users ----

    private User user(String id) {
        for (User u : data.users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    /** The user's record "id|name" as a JSON string (Gson's String adapter refuses bare text); a refusal is 0. */
    private Object login(String name, String password) {
        for (User u : data.users) {
            if (u.name.equals(name) && u.password.equals(password)) {
                return u.id + "|" + u.name;
            }
        }
        return new Raw(0);
    }

    /** A user as the app's User bean reads it. */
    private static Map<String, String> record(User u) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("userId", u.id);
        r.put("userName", u.name);
        return r;
    }

    /** test/string4: the server's own record of the posted user's id; an unknown id is refused. */
    private Object postedUser(byte[] body) {
        Map<?, ?> posted = gson.fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
        User u = user(String.valueOf(posted.get("userId")));
        return u == null ? new Status(404, "unknown user") : record(u);
    }

    /** Scan login: uid is the scanned code, gid the user who confirms it. */
    private Object deviceLogin(String code, String userId) {
        if (user(userId) == null || code == null || code.isEmpty()) {
            return new Raw(0);
        }
        Map<String, String> r = new LinkedHashMap<>();
        r.put("uid", code);
        r.put("gid", userId);
        add("deviceLogin", r);
        return new Raw(1);
    }

    // ---- stations ----

    private Node root() {
        for (Node n : data.nodes) {
            if (n.parent == null || n.parent.isEmpty()) {
                return n;
            }
        }
        throw new IllegalStateException("no root node");
    }

    private Node node(String id) {
        for (Node n : data.nodes) {
            if (n.id.equals(id)) {
                return n;
            }
        }
        return null;
    }

    /** Whether node id lies in the subtree of top (an empty top means everywhere). */
    private boolean under(String id, String top) {
        if (top == null || top.isEmpty()) {
            return true;
        }
        for (Node n = node(id); n != null; n = n.parent == null ? null : node(n.parent)) {
            if (n.id.equals(top)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> tree(Node n) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("nodeId", n.id);
        m.put("nodeName", n.name);
        m.put("nodeImg", n.img);
        m.put("nodeIp", n.ip);
        int[] c = new int[4];
        for (Alarm a : data.alarms) {
            if (!a.cleared && under(channel(a.ipch).node, n.id)) {
                c[0]++;
                c[a.level]++;
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("all", c[0]);
        info.put("urgent", c[1]);
        info.put("important", c[2]);
        info.put("general", c[3]);
        m.put("alarmInfo", info);
        List<Object> children = new ArrayList<>();
        for (Node k : data.nodes) {
            if (n.id.equals(k.parent)) {
                children.add(tree(k));
            }
        }
        m.put("childnode", children);
        return m;
    }

    /** Per node, 24 hourly alarm counts (hour of day of every alarm of its subtree, cleared or not). */
    private Object hourlyCounts(String userId) {
        if (user(userId) == null) {
            return fail("unknown user");
        }
        List<Object> list = new ArrayList<>();
        SimpleDateFormat hh = new SimpleDateFormat("H");
        for (Node n : data.nodes) {
            int[][] c = new int[24][4];
            for (Alarm a : data.alarms) {
                if (under(channel(a.ipch).node, n.id)) {
                    c[Integer.parseInt(hh.format(a.time))][a.level]++;
                }
            }
            List<Object> hours = new ArrayList<>();
            for (int[] h : c) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("general", h[3]);
                m.put("important", h[2]);
                m.put("urgent", h[1]);
                hours.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("nodeId", n.id);
            m.put("alarmInfo", hours);
            list.add(m);
        }
        return result(list);
    }

    // ---- devices and readings ----

    private Channel channel(String ipch) {
        for (Channel c : data.channels) {
            if (c.ipch.equals(ipch)) {
                return c;
            }
        }
        return null;
    }

    private Device device(String id) {
        for (Device d : data.devices) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    private Set<String> follows(String userId) {
        return data.follows.computeIfAbsent(userId, k -> new HashSet<>());
    }

    private Map<String, Object> entity(Channel c, String userId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.device);
        m.put("ipch", c.ipch);
        m.put("station", node(c.node).name);
        m.put("name", c.name);
        m.put("value", c.hourly.get(0));
        m.put("unit", c.unit);
        m.put("ys", c.hourly.get(0));
        m.put("isFocus", follows(userId).contains(c.ipch) ? "1" : "0");
        return m;
    }

    private List<Object> followed(String userId) {
        List<Object> list = new ArrayList<>();
        for (Channel c : data.channels) {
            if (follows(userId).contains(c.ipch)) {
                list.add(entity(c, userId));
            }
        }
        return list;
    }

    private Object real(String t, Map<String, String> q) {
        String u = q.get("u");
        boolean known = user(u) != null;
        List<Object> list = new ArrayList<>();
        switch (t) {
            case "1":
                for (Device d : known ? data.devices : new ArrayList<Device>()) {
                    list.add(realData(d));
                }
                return list;
            case "2":
                for (Channel c : data.channels) {
                    if (known && c.device.equals(q.get("id"))) {
                        list.add(entity(c, u));
                    }
                }
                return list;
            case "3":
                for (String ipch : q.getOrDefault("ipch", "").split(",")) {
                    Channel c = channel(ipch);
                    for (int i = 0; known && c != null && i < c.hourly.size(); i++) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("value", c.hourly.get(i));
                        m.put("time", at(hour - i * HOUR));
                        list.add(m);
                    }
                }
                return list;
            case "4":
            case "5":
                if (!known || channel(q.get("ipch")) == null) {
                    return new Raw(0);
                }
                if ("4".equals(t)) {
                    follows(u).add(q.get("ipch"));
                } else {
                    follows(u).remove(q.get("ipch"));
                }
                return new Raw(1);
            default:
                return new Status(400, "unknown t");
        }
    }

    /** A device's current value: the sum of its channels' newest readings (the first one's when not numeric). */
    private Map<String, Object> realData(Device d) {
        double sum = 0;
        String first = null;
        String unit = "";
        boolean numeric = true;
        for (Channel c : data.channels) {
            if (c.device.equals(d.id)) {
                String v = c.hourly.get(0);
                if (first == null) {
                    first = v;
                    unit = c.unit;
                }
                try {
                    sum += Double.parseDouble(v);
                } catch (NumberFormatException e) {
                    numeric = false;
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", d.id);
        m.put("name", d.name);
        m.put("value", first == null ? "" : numeric ? number(sum) : first);
        m.put("unit", unit);
        m.put("time", format(hour));
        return m;
    }

    private Object deviceList(Map<String, String> q) {
        String u = q.get("userId");
        if (user(u) == null) {
            return fail("unknown user");
        }
        String type = q.getOrDefault("type", "");
        List<Object> list = new ArrayList<>();
        for (Channel c : data.channels) {
            if (under(c.node, q.get("nodeId")) && (type.isEmpty() || type.equals(device(c.device).type))) {
                list.add(entity(c, u));
            }
        }
        return result(list);
    }

    /** Seven days of max/min, today first; dates "yyyyMMdd". */
    private Object weekly(Map<String, String> q) {
        Channel c = channel(q.get("ipch"));
        if (user(q.get("userId")) == null || c == null) {
            return fail("unknown user or device");
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < c.weekly.size(); i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("date", day.format(now - i * 24 * HOUR));
            m.put("max", c.weekly.get(i).get(0));
            m.put("min", c.weekly.get(i).get(1));
            list.add(m);
        }
        return result(list);
    }

    // ---- alarms ----

    private List<Alarm> sortedAlarms() {
        List<Alarm> list = new ArrayList<>(data.alarms);
        list.sort((a, b) -> Long.compare(a.time, b.time));
        return list;
    }

    /** 0 all, 1 urgent, 2 important, 3 general, 4 restored. */
    private static boolean ofType(Alarm a, String type) {
        if (type == null || type.isEmpty() || "0".equals(type)) {
            return true;
        }
        return "4".equals(type) ? a.restored : String.valueOf(a.level).equals(type);
    }

    private Object alarmList(Map<String, String> q, String status, String type) {
        if (user(q.get("userId")) == null) {
            return fail("unknown user");
        }
        long after = parseTime(q.get("alarmTime"));
        List<Object> list = new ArrayList<>();
        for (Alarm a : sortedAlarms()) {
            boolean state = status == null || status.isEmpty() || a.cleared == "1".equals(status);
            if (list.size() < PAGE && a.time > after && state && ofType(a, type)
                    && under(channel(a.ipch).node, q.get("nodeId"))) {
                Channel c = channel(a.ipch);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", a.id);
                m.put("station", node(c.node).name);
                m.put("name", c.name);
                m.put("value", a.value);
                m.put("unit", c.unit);
                m.put("time", format(a.time));
                list.add(m);
            }
        }
        return result(list);
    }

    private Map<String, Object> warn(Alarm a) {
        Channel c = channel(a.ipch);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", Integer.parseInt(a.id));
        m.put("alarmid", a.id);
        m.put("station", node(c.node).name);
        m.put("name", c.name);
        m.put("value", a.value);
        m.put("unit", c.unit);
        m.put("ipch", c.ipch);
        m.put("time", at(a.time));
        m.put("level", a.level);
        m.put("ys", a.value);
        return m;
    }

    private Object cualarm(String t, Map<String, String> q) {
        boolean known = user(q.get("u")) != null;
        List<Object> list = new ArrayList<>();
        switch (t) {
            case "1": // uncleared, after the time cursor
            case "5": // every uncleared one
                long after = "1".equals(t) ? parseTime(q.get("time")) : Long.MIN_VALUE;
                for (Alarm a : sortedAlarms()) {
                    if (known && !a.cleared && a.time > after) {
                        list.add(warn(a));
                    }
                }
                return list;
            case "2": { // the newest alarm of a channel: its start and handling notes
                Alarm last = null;
                for (Alarm a : sortedAlarms()) {
                    if (known && a.ipch.equals(q.get("ipch"))) {
                        last = a;
                    }
                }
                if (last == null) {
                    return new Raw("");
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("start", format(last.time));
                m.put("bf", last.solution);
                return m;
            }
            case "3":
                for (Alarm a : data.alarms) {
                    if (known && a.id.equals(q.get("alarmid")) && !a.cleared) {
                        a.cleared = true;
                        return new Raw(1);
                    }
                }
                return new Raw(0);
            case "4": // cleared ones, of one station's subtree when id names a node
                String id = q.get("id");
                String top = node(id) == null ? "" : id;
                for (Alarm a : sortedAlarms()) {
                    if (known && a.cleared && under(channel(a.ipch).node, top)) {
                        list.add(warn(a));
                    }
                }
                return list;
            default:
                return new Status(400, "unknown t");
        }
    }

    private Object warnNums(String userId) {
        List<Object> list = new ArrayList<>();
        if (user(userId) == null) {
            return list;
        }
        String[] names = {"all", "urgent", "important", "general", "restored"};
        for (int k = 0; k < names.length; k++) {
            int n = 0;
            for (Alarm a : data.alarms) {
                if (!a.cleared && ofType(a, String.valueOf(k))) {
                    n++;
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", String.valueOf(k));
            m.put("name", names[k]);
            m.put("num", n);
            list.add(m);
        }
        return list;
    }

    /** 100 less 10 per uncleared urgent, 5 per important and 2 per general alarm, at least 0. */
    private Object safetyScore(String userId) {
        if (user(userId) == null) {
            return new Raw(0);
        }
        int score = 100;
        for (Alarm a : data.alarms) {
            if (!a.cleared) {
                score -= a.level == 1 ? 10 : a.level == 2 ? 5 : 2;
            }
        }
        return new Raw(Math.max(0, score));
    }

    // ---- messages ----

    private Object xtgg(String t, Map<String, String> q) {
        String u = q.get("u");
        boolean known = user(u) != null;
        List<Object> list = new ArrayList<>();
        switch (t) {
            case "1": { // messages for the user after the time cursor, a page at a time
                long after = parseTime(q.get("time"));
                List<Message> sorted = new ArrayList<>(data.messages);
                sorted.sort((a, b) -> Long.compare(a.time, b.time));
                for (Message m : sorted) {
                    if (known && list.size() < PAGE && m.time > after && ("-1".equals(m.rec) || u.equals(m.rec))) {
                        Map<String, Object> r = new LinkedHashMap<>();
                        r.put("id", m.id);
                        r.put("title", m.title);
                        r.put("content", m.content);
                        r.put("time", at(m.time));
                        r.put("user", m.user);
                        list.add(r);
                    }
                }
                return list;
            }
            case "2": { // send an announcement (rec -1 = everyone)
                if (!known || isEmpty(q.get("title")) || isEmpty(q.get("content"))) {
                    return new Raw(0);
                }
                Message m = new Message();
                m.id = String.valueOf(data.messages.size() + 1);
                m.title = q.get("title");
                m.content = q.get("content");
                m.rec = q.getOrDefault("rec", "-1");
                m.user = user(u).name;
                m.time = Math.max(System.currentTimeMillis() / 1000 * 1000, now + 1000);
                data.messages.add(m);
                add("announce", q);
                return new Raw(1);
            }
            case "3": // third-party messages the user has not confirmed
                for (Push p : data.pushes) {
                    if (known && ("-1".equals(p.rec) || u.equals(p.rec)) && !p.confirmed.contains(u)) {
                        Map<String, Object> r = new LinkedHashMap<>();
                        r.put("id", p.id);
                        r.put("content", p.content);
                        list.add(r);
                    }
                }
                return list;
            case "4":
                for (Push p : data.pushes) {
                    if (known && p.id.equals(q.get("id"))) {
                        p.confirmed.add(u);
                        return new Raw(1);
                    }
                }
                return new Raw(0);
            case "5": // mark read
                for (Message m : data.messages) {
                    if (m.id.equals(q.get("id"))) {
                        return new Raw(1);
                    }
                }
                return new Raw(0);
            default:
                return new Status(400, "unknown t");
        }
    }

    // ---- kept records ----

    private void add(String kind, Map<String, String> record) {
        kept.computeIfAbsent(kind, k -> new ArrayList<>()).add(new LinkedHashMap<>(record));
    }

    /** Keeps the record when the user is known and the required fields are there; replies bare 1 or 0. */
    private Object keep(String kind, String userId, Map<String, String> q, String... required) {
        if (user(userId) == null) {
            return new Raw(0);
        }
        for (String r : required) {
            if (isEmpty(q.get(r))) {
                return new Raw(0);
            }
        }
        add(kind, q);
        return new Raw(1);
    }

    /** As keep, as an HttpResult whose data is how many records of that kind are kept. */
    private Object keepResult(String kind, Map<String, String> q, String... required) {
        if (user(q.get("userId")) == null) {
            return fail("unknown user");
        }
        for (String r : required) {
            if (isEmpty(q.get(r))) {
                return fail(r + " is empty");
            }
        }
        add(kind, q);
        return result(String.valueOf(kept.get(kind).size()));
    }

    /** The multipart upload; files is the byte count of the file part. */
    private Object upload(Map<String, String> q) {
        if ("0".equals(q.getOrDefault("files", "0"))) {
            return fail("no file");
        }
        add("upload", q);
        return result(String.valueOf(kept.get("upload").size()));
    }

    /** PhotoManagement's multipart form: u, title, content and the file; bare 1 when kept. */
    private Object photo(byte[] body, String contentType) {
        Map<String, String> q = parts(body, contentType);
        if ("0".equals(q.getOrDefault("file", "0"))) {
            return new Raw(0);
        }
        return keep("photo", q.get("u"), q, "u");
    }

    /** A multipart body's parts by name: a file part (one with a filename) as its byte count, others as text. */
    private static Map<String, String> parts(byte[] body, String contentType) {
        Map<String, String> q = new LinkedHashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return q;
        }
        String delimiter = "--" + contentType.substring(b + 9).trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(delimiter))) {
            int head = part.indexOf("\r\n\r\n");
            int n = part.indexOf("name=\"");
            if (head < 0 || n < 0 || n > head) {
                continue;
            }
            String name = part.substring(n + 6, part.indexOf('"', n + 6));
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            q.put(name, part.substring(0, head).contains("filename=") ? String.valueOf(value.length())
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return q;
    }

    // ---- helpers ----

    private static Map<String, Object> result(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("message", "ok");
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 400);
        m.put("message", message);
        m.put("data", null);
        return m;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String at(long time) {
        return "@" + (time + AT_SHIFT) + "@";
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
    }

    private static String number(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(Math.round(d * 100) / 100.0);
    }

    /** A "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" cursor in local time; none or unreadable means from the start. */
    private static long parseTime(String s) {
        if (!isEmpty(s)) {
            for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
                try {
                    return new SimpleDateFormat(p).parse(s.trim()).getTime();
                } catch (ParseException ignored) {
                    // try the next form
                }
            }
        }
        return Long.MIN_VALUE;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            try {
                m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                // skip a malformed pair
            }
        }
        return m;
    }
}
