package com.welnonor.standin.server;

import static com.welnonor.standin.server.CentreState.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Requests of the query area: the alarm centre's client records (search, id check, record, alarm
 * history, trouble report, new client for review, update) and the supervisors' case and task
 * records. The centre keeps a client's id and map point as clientid, lat and lon and its other
 * fields under their Chinese names, with the zones under "zone" and the contacts under "cont", as
 * the app shows and sends them; the app sees id and point as 用户编号, 经度 and 纬度.
 */
final class QueryRequests {

    /** Rows of one alarm-history page. */
    private static final int ALARM_PAGE = 10;

    /** The client fields the app names otherwise than the centre keeps them. */
    private static final Map<String, String> SHOWN_AS = new HashMap<>();

    static {
        SHOWN_AS.put("用户编号", "clientid");
        SHOWN_AS.put("经度", "lon");
        SHOWN_AS.put("纬度", "lat");
    }

    private QueryRequests() {
    }

    static void register(CentreServer server) {
        server.handle("/acw/query", QueryRequests::acwQuery);
        server.handle("/acw/report", QueryRequests::acwReport);
        server.handle("/case/query", QueryRequests::caseQuery);
        server.handle("/task/query", QueryRequests::taskQuery);
    }

    /** type=searchclient|client|alarm; without a type, whether the id is taken (200) or free (404). */
    static Call.Reply acwQuery(Call call) {
        String type = call.param("type", "");
        if (type.equals("searchclient")) return searchClients(call);
        JsonObject client = client(call.state, call.param("id", ""));
        if (type.equals("client")) {
            Call.found(client, "client");
            JsonObject result = new JsonObject();
            JsonObject fields = new JsonObject();
            fields.addProperty("用户编号", text(client, "clientid"));
            for (Map.Entry<String, JsonElement> field : client.entrySet()) {
                if (field.getValue().isJsonPrimitive() && !SHOWN_AS.containsValue(field.getKey())) {
                    fields.add(field.getKey(), field.getValue());
                }
            }
            fields.addProperty("经度", text(client, "lon"));
            fields.addProperty("纬度", text(client, "lat"));
            result.add("client", fields);
            result.add("zone", client.get("zone").deepCopy());
            result.add("cont", client.get("cont").deepCopy());
            return Call.ok(result);
        }
        if (type.equals("alarm")) return alarms(call, client);
        if (type.isEmpty()) {
            if (client == null && review(call.state, call.param("id", "")) == null) {
                return Call.error(404, "no such client");
            }
            JsonObject result = new JsonObject();
            result.addProperty("用户编号", call.param("id", ""));
            return Call.ok(result);
        }
        return Call.error(400, "unknown type: " + type);
    }

    /** Clients whose name contains name and whose address contains addr (empty matches all). */
    private static Call.Reply searchClients(Call call) {
        String name = call.param("name", "");
        String address = call.param("addr", "");
        JsonArray rows = new JsonArray();
        for (JsonElement element : call.state.root.getAsJsonArray("clients")) {
            JsonObject client = element.getAsJsonObject();
            if (text(client, "名称").contains(name) && text(client, "地址").contains(address)) {
                JsonObject row = new JsonObject();
                row.addProperty("客户ID", text(client, "clientid"));
                row.addProperty("客户姓名", text(client, "名称"));
                row.addProperty("地址", text(client, "地址"));
                rows.add(row);
            }
        }
        return acwOk(rows);
    }

    /**
     * The client's alarm history: the Contact ID reports its panels sent (code-8 events with a
     * cid), between starttime and endtime, newest first with desc=1, ALARM_PAGE rows a page.
     */
    private static Call.Reply alarms(Call call, JsonObject client) {
        Call.found(client, "client");
        Span span = new Span(call, "starttime", "endtime");
        String id = text(client, "clientid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : call.state.root.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            JsonObject vars = call.state.vars(message.get("from").getAsString());
            if (!message.get("type").getAsString().equals("e") || vars == null
                    || !vars.get("foreignkey").getAsString().equalsIgnoreCase(id)) {
                continue;
            }
            JsonObject body = CentreState.parseObject(message.get("body").getAsString());
            JsonObject usr = body == null ? null : CentreState.object(body, "usr");
            if (usr == null || !usr.has("cid") || !usr.has("alarmTime")) continue;
            Date time = localTime(usr.get("alarmTime").getAsString());
            if (!span.holds(time)) continue;
            String cid = usr.get("cid").getAsString();
            JsonObject row = new JsonObject();
            row.addProperty("报警时间", usr.get("alarmTime").getAsString());
            row.addProperty("报警详情", CentreState.object(body, "msg").get("dat").getAsString());
            row.addProperty("防区号/使用者号", cid.length() >= 15 ? cid.substring(12, 15) : "");
            row.addProperty("来电号码", text(client, "主机电话"));
            rows.add(row);
        }
        boolean descending = call.param("desc", "0").equals("1");
        rows.sort((a, b) -> {
            int order = a.get("报警时间").getAsString().compareTo(b.get("报警时间").getAsString());
            return descending ? -order : order;
        });
        int page = Integer.parseInt(call.param("pageIndex", "0"));
        return acwOk(Call.page(rows, page * ALARM_PAGE, ALARM_PAGE));
    }

    /** type=clienttrb opens a trouble case for the client; type=clientdata adds or updates one. */
    static Call.Reply acwReport(Call call) {
        String type = call.param("type", "");
        String id = call.param("id", "");
        JsonObject data = CentreState.parseObject(call.param("data", ""));
        if (data == null) return Call.error(400, "data is not a JSON object");
        JsonObject client = client(call.state, id);
        if (type.equals("clienttrb")) {
            Call.found(client, "client");
            return openTroubleCase(call, client, data);
        }
        if (!type.equals("clientdata")) return Call.error(400, "unknown type: " + type);
        JsonObject req = CentreState.object(data, "Req");
        if (req != null && text(req, "ReqType").equals("新增")) {
            if (client != null || review(call.state, id) != null) return Call.error(409, "用户编号已存在");
            JsonObject review = new JsonObject();
            review.addProperty("id", id);
            review.addProperty("from", call.tid());
            review.addProperty("time", CentreState.varTime());
            review.add("data", data);
            CentreState.array(call.state.root, "client_reviews").add(review);
            return Call.ok(review.deepCopy());
        }
        Call.found(client, "client");
        update(client, data);
        return Call.ok(client.deepCopy());
    }

    /** A waiting trouble case, "<client name> <trouble>", with the note as its content. */
    private static Call.Reply openTroubleCase(Call call, JsonObject client, JsonObject data) {
        JsonArray cases = call.state.root.getAsJsonArray("cases");
        long caseId = CentreState.nextId(cases, "case_id");
        JsonObject trouble = new JsonObject();
        trouble.addProperty("case_id", caseId);
        trouble.addProperty("type", "trouble");
        trouble.addProperty("client_id", text(client, "clientid"));
        trouble.addProperty("title", text(client, "名称") + " " + text(data, "trb"));
        trouble.addProperty("content", text(data, "note"));
        trouble.addProperty("time", CentreState.messageTime());
        trouble.addProperty("status", "waiting");
        trouble.addProperty("group_tid", "");
        trouble.addProperty("report_tid", call.tid());
        trouble.addProperty("location", text(client, "地址"));
        trouble.addProperty("location_lat", Double.parseDouble(text(client, "lat")));
        trouble.addProperty("location_lon", Double.parseDouble(text(client, "lon")));
        trouble.addProperty("distance", 0);
        cases.add(trouble);
        JsonObject result = new JsonObject();
        result.addProperty("case_id", caseId);
        return Call.ok(result);
    }

    /**
     * Sets the sent client fields ({"del":true,"v":x} removes the field if it holds x) and merges
     * the sent zones and contacts by 防区号 and 联系人序号, adding those not there yet.
     */
    private static void update(JsonObject client, JsonObject data) {
        JsonObject fields = CentreState.object(data, "client");
        if (fields != null) {
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                String key = SHOWN_AS.getOrDefault(field.getKey(), field.getKey());
                JsonElement value = field.getValue();
                if (value.isJsonObject() && value.getAsJsonObject().has("del")) {
                    if (text(value.getAsJsonObject(), "v").equals(text(client, key))) {
                        client.remove(key);
                    }
                } else if (!key.equals("clientid") && !key.equals("zone") && !key.equals("cont")) {
                    client.addProperty(key, value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
        }
        merge(client.getAsJsonArray("zone"), data.get("zone"), "防区号");
        merge(client.getAsJsonArray("cont"), data.get("cont"), "联系人序号");
    }

    private static void merge(JsonArray rows, JsonElement sent, String idKey) {
        if (sent == null || !sent.isJsonArray()) return;
        for (JsonElement element : sent.getAsJsonArray()) {
            JsonObject change = element.getAsJsonObject();
            JsonObject row = null;
            for (JsonElement existing : rows) {
                if (text(existing.getAsJsonObject(), idKey).equals(text(change, idKey))) row = existing.getAsJsonObject();
            }
            if (row == null) {
                row = new JsonObject();
                rows.add(row);
            }
            for (Map.Entry<String, JsonElement> field : change.entrySet()) {
                row.addProperty(field.getKey(), field.getValue().getAsString());
            }
        }
    }

    /**
     * Cases of type alarm|trouble opened between stime and etime, newest first, at most limit,
     * each with the times and person of its task (empty while it has none). An alarm case has the
     * case's status (waiting, processing, ...), a trouble case its task's (assigned, accepted, ...).
     */
    static Call.Reply caseQuery(Call call) {
        String type = call.param("type", "");
        Span span = new Span(call, "stime", "etime");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : call.state.root.getAsJsonArray("cases")) {
            JsonObject aCase = element.getAsJsonObject();
            Date time = utcTime(aCase.get("time").getAsString());
            if (!text(aCase, "type").equals(type) || !span.holds(time)) continue;
            JsonObject task = taskOf(call.state, aCase.get("case_id").getAsInt());
            JsonObject row = new JsonObject();
            row.addProperty("case_id", aCase.get("case_id").getAsInt());
            if (task != null) row.addProperty("task_id", task.get("task_id").getAsInt());
            row.addProperty("group_tid", text(aCase, "group_tid"));
            // a trouble case is as far as its repair task: assigned until a worker accepts it
            row.addProperty("status", !type.equals("trouble") ? text(aCase, "status")
                    : task == null ? "assigned" : text(task, "status"));
            row.addProperty("time", localFormat().format(time));
            row.addProperty("assign_time", task == null ? "" : text(task, "time_assign"));
            row.addProperty("accept_time", task == null ? "" : text(task, "time_accept"));
            row.addProperty("incharge_time", task == null ? "" : text(task, "time_accept"));
            row.addProperty("close_time", task == null ? "" : text(task, "time_finish"));
            row.addProperty("incharge_name", task == null ? "" : text(task, "incharge_name"));
            rows.add(row);
        }
        rows.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        return Call.ok(limit(rows, call));
    }

    /** Tasks of type trouble|inspect assigned between stime and etime, newest first, at most limit. */
    static Call.Reply taskQuery(Call call) {
        String type = call.param("type", "");
        Span span = new Span(call, "stime", "etime");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : call.state.root.getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            Date time = localTime(text(task, "time_assign"));
            if (!text(task, "type").equals(type) || !span.holds(time)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("task_id", task.get("task_id").getAsInt());
            row.addProperty("arrive_tid", text(task, "arrive_tid"));
            row.addProperty("foreignkey", task.get("foreignkey").getAsInt());
            row.addProperty("group_tid", text(task, "group_tid"));
            row.addProperty("task", text(task, "task"));
            row.addProperty("status", text(task, "status"));
            row.addProperty("assign_time", text(task, "time_assign"));
            row.addProperty("accept_time", text(task, "time_accept"));
            row.addProperty("close_time", text(task, "time_finish"));
            row.addProperty("incharge_name", text(task, "incharge_name"));
            rows.add(row);
        }
        rows.sort((a, b) -> b.get("assign_time").getAsString().compareTo(a.get("assign_time").getAsString()));
        return Call.ok(limit(rows, call));
    }

    private static JsonArray limit(List<JsonObject> rows, Call call) {
        return Call.page(rows, 0, Integer.parseInt(call.param("limit", "1000")));
    }

    private static JsonObject taskOf(CentreState state, int caseId) {
        for (JsonElement element : state.root.getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            if (task.get("case_id").getAsInt() == caseId) return task;
        }
        return null;
    }

    /** The client with this id (letters in either case), or null. */
    static JsonObject client(CentreState state, String id) {
        for (JsonElement element : state.root.getAsJsonArray("clients")) {
            if (text(element.getAsJsonObject(), "clientid").equalsIgnoreCase(id)) return element.getAsJsonObject();
        }
        return null;
    }

    /** A new client with this id waiting for review, or null. */
    private static JsonObject review(CentreState state, String id) {
        if (!state.root.has("client_reviews")) return null;
        for (JsonElement element : state.root.getAsJsonArray("client_reviews")) {
            if (text(element.getAsJsonObject(), "id").equalsIgnoreCase(id)) return element.getAsJsonObject();
        }
        return null;
    }

    /** The data centre's replies carry "err" beside the result. */
    private static Call.Reply acwOk(JsonArray result) {
        JsonObject body = new JsonObject();
        body.addProperty("err", 0);
        body.add("result", result);
        return Call.bare(body);
    }

    private static SimpleDateFormat localFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    /** The span of local times two parameters give; a request without both ends with 400. */
    private static final class Span {
        private final Date start;
        private final Date end;

        Span(Call call, String startKey, String endKey) {
            start = localTime(call.param(startKey, ""));
            end = localTime(call.param(endKey, ""));
            if (start == null || end == null) throw new Call.Refused(400, "bad " + startKey + " or " + endKey);
        }

        /** Whether time (null for none) lies within the span, its ends included. */
        boolean holds(Date time) {
            return time != null && !time.before(start) && !time.after(end);
        }
    }

    /** A local time as "yyyy-MM-dd HH:mm:ss" or "yyyyMMdd HH:mm:ss", or null. */
    private static Date localTime(String text) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyyMMdd HH:mm:ss"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                return format.parse(text);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    /** A message or case time as the centre keeps it (UTC with milliseconds), or null. */
    private static Date utcTime(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
