package com.welnonor.standin.server;

import static com.welnonor.standin.server.CentreState.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Requests of the field work (police, repair, inspection, install): task lists and sheets, cases,
 * accept/arrive/note/finish/transfer, case pictures and the reporter message, nearby users, the
 * install requests (loads) with their pictures and logs. The client look-up and the client
 * report (/acw/query, /acw/report) the field pages also send are the query area's.
 * <p>
 * A task (data file "tasks") belongs to one user ("to"); a transfer finishes it with the note
 * "任务转移至<name>" and gives a copy to the new user ("previous" links the copy back). A case
 * ("cases") is worked through its newest task. An install request ("install_requests") keeps the
 * survey result (task_note), its pictures per process name and an operation log.
 */
final class FieldRequests {

    /** Process names of the task types, under which finish pictures are filed. */
    private static final String[][] PROCESS = {{"surs-ld", "勘查现场流程"}, {"surs-rm", "勘查现场流程"},
            {"install", "装机流程"}, {"shifting", "移机流程"}, {"stop", "停机流程"}, {"run", "复机流程"},
            {"trouble", "报修流程"}, {"inspect", "巡检流程"}, {"test-ld", "测试流程"},
            {"test-rm", "测试流程"}, {"test-rn", "测试流程"}};
    /** Log type (ftype) of each request type. */
    private static final List<String> REQUEST_TYPES = Arrays.asList("装机", "移机", "巡检", "停机", "复机", "报修");

    private FieldRequests() {
    }

    static void register(CentreServer server) {
        server.handle("/task/list", FieldRequests::taskList);
        server.handle("/task/get", FieldRequests::taskGet);
        server.handle("/task/accept", FieldRequests::taskAccept);
        server.handle("/task/arrive", FieldRequests::taskArrive);
        server.handle("/task/note", FieldRequests::taskNote);
        server.handle("/task/finish", FieldRequests::taskFinish);
        server.handle("/task/transfer", FieldRequests::taskTransfer);
        server.handle("/case/get", FieldRequests::caseGet);
        server.handle("/case/arrive", FieldRequests::caseArrive);
        server.handle("/case/note", FieldRequests::caseNote);
        server.handle("/case/transfer", FieldRequests::caseTransfer);
        server.handle("/message/send", FieldRequests::messageSend);
        server.handle("/user/list-nearby", FieldRequests::nearbyUsers);
        server.handle("/acm/req-dev-list", FieldRequests::requestList);
        server.handle("/acm/req-dev-new", FieldRequests::requestNew);
        server.handle("/acm/req-list-detail", FieldRequests::requestDetail);
        server.handle("/acm/image-query", FieldRequests::requestImages);
        server.handle("/acm/log-query", FieldRequests::requestLog);
        server.handle("/acm/status-change", FieldRequests::requestStatus);
        server.handle("/acm/finish", FieldRequests::requestFinish);
    }

    // ----- tasks -----

    /**
     * The caller's tasks of one type, newest first: status=a,b; clientid; dir=before&key=<task id>;
     * limit (100) with pageIndex; reqId, taskId, userId, surveyor, assignTime, name, address,
     * contact narrow the list (empty = any).
     */
    static Call.Reply taskList(Call call) {
        String type = call.param("type", "");
        String status = call.param("status", "");
        String clientId = call.param("clientid", call.param("userId", ""));
        long before = call.param("dir", "").equals("before") ? Long.parseLong(call.param("key", "0")) : Long.MAX_VALUE;
        int limit = Integer.parseInt(call.param("limit", "100"));
        int skip = Integer.parseInt(call.param("pageIndex", "0")) * limit;
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonElement element : call.state.root.getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            long id = task.get("task_id").getAsLong();
            if (!text(task, "type").equals(type) || !text(task, "to").equals(call.tid()) || id >= before
                    || (!status.isEmpty() && !Arrays.asList(status.split(",")).contains(text(task, "status")))
                    || !matches(text(task, "client_id"), clientId, false)
                    || !matches(text(task, "foreignkey"), call.param("reqId", ""), false)
                    || !matches(text(task, "task_id"), call.param("taskId", ""), false)
                    || !matches(text(task, "incharge_name"), call.param("surveyor", ""), true)
                    || !text(task, "time_assign").startsWith(call.param("assignTime", ""))
                    || !matches(text(task, "content"), call.param("name", ""), true)
                    || !matches(text(task, "content"), call.param("address", ""), true)
                    || !matches(text(task, "content"), call.param("contact", ""), true)) {
                continue;
            }
            tasks.add(row(call.state, task));
        }
        tasks.sort((a, b) -> Long.compare(b.get("task_id").getAsLong(), a.get("task_id").getAsLong()));
        return Call.ok(Call.page(tasks, skip, limit));
    }

    /** {basic, tasks (the case's or the transfer chain's), messages (the group's)} of a task, bare. */
    static Call.Reply taskGet(Call call) {
        JsonObject task = keyedTask(call);
        JsonObject theCase = caseOf(call.state, text(task, "case_id"));
        JsonObject basic = theCase != null ? caseBasic(call.state, theCase) : new JsonObject();
        basic.addProperty("type", text(task, "type"));
        basic.addProperty("status", text(task, "status"));
        basic.addProperty("tid", text(task, "to"));
        basic.add("arrive_tid", orNull(text(task, "arrive_tid")));
        basic.add("close_tid", orNull(text(task, "close_tid")));
        basic.add("task", task.has("task") ? task.get("task") : JsonNull.INSTANCE);
        basic.add("note", orNull(text(task, "note")));
        basic.addProperty("result", text(task, "result"));
        basic.addProperty("incharge_name", text(task, "incharge_name"));
        basic.addProperty("accept_name", text(task, "time_accept").isEmpty() ? "" : call.state.name(text(task, "to")));
        basic.addProperty("assign_time", text(task, "time_assign"));
        basic.addProperty("accept_time", text(task, "time_accept"));
        basic.addProperty("arrive_time", text(task, "time_arrive"));
        basic.addProperty("close_time", text(task, "time_finish"));
        basic.addProperty("group_tid", text(task, "group_tid"));
        if (theCase == null) {
            JsonObject client = client(call.state, text(task, "client_id"));
            basic.addProperty("content", text(task, "content"));
            basic.addProperty("title", client == null ? "" : text(client, "名称"));
            basic.addProperty("location", client == null ? "" : text(client, "地址"));
            basic.add("location_lat", client == null ? JsonNull.INSTANCE : client.get("lat"));
            basic.add("location_lon", client == null ? JsonNull.INSTANCE : client.get("lon"));
            basic.addProperty("distance", task.has("distance") ? task.get("distance").getAsDouble() : 0);
            basic.addProperty("report_tid", "");
        }
        return Call.bare(detail(call.state, basic, related(call.state, task), text(task, "group_tid")));
    }

    /** assigned → accepted, by the task's user; an install-family task also logs on its request. */
    static Call.Reply taskAccept(Call call) {
        JsonObject task = ownTask(call, keyedTask(call), "assigned");
        task.addProperty("status", "accepted");
        task.addProperty("time_accept", now());
        JsonObject theCase = caseOf(call.state, text(task, "case_id"));
        if (theCase != null) theCase.addProperty("status", "processing");
        log(call, task);
        return Call.ok(row(call.state, task));
    }

    /** Records the arrival of the task's user at an accepted task. */
    static Call.Reply taskArrive(Call call) {
        JsonObject task = ownTask(call, keyedTask(call), "accepted");
        task.addProperty("arrive_tid", call.tid());
        task.addProperty("time_arrive", now());
        log(call, task);
        return Call.ok(row(call.state, task));
    }

    /** note → the task's result text; task (JSON object text) → its checklist. */
    static Call.Reply taskNote(Call call) {
        JsonObject task = ownTask(call, keyedTask(call), "accepted", "finished");
        String checklist = call.param("task", "");
        if (!checklist.isEmpty()) {
            JsonObject parsed = CentreState.parseObject(checklist);
            if (parsed == null) return Call.error(400, "task is not a JSON object");
            task.addProperty("task", parsed.toString());
        }
        task.addProperty("result", call.param("note", ""));
        return Call.ok(row(call.state, task));
    }

    /**
     * accepted → finished; result (the finish result JSON) becomes the task's note. Finishing the
     * newest task of a case closes the case.
     */
    static Call.Reply taskFinish(Call call) {
        JsonObject task = ownTask(call, keyedTask(call), "accepted");
        finish(call.state, task, call.tid(), call.param("result", text(task, "note")));
        JsonObject theCase = caseOf(call.state, text(task, "case_id"));
        if (theCase != null && current(call.state, theCase) == task) {
            theCase.addProperty("status", "finished");
            theCase.addProperty("close_tid", call.tid());
            theCase.addProperty("close_time", now());
        }
        log(call, task);
        return Call.ok(row(call.state, task));
    }

    /** Hands an open task to another user (to=<user tid>). */
    static Call.Reply taskTransfer(Call call) {
        JsonObject task = ownTask(call, keyedTask(call), "assigned", "accepted");
        JsonObject copy = transfer(call, task);
        log(call, task);
        return Call.ok(row(call.state, copy));
    }

    // ----- cases -----

    /** {basic, tasks, messages} of a case, bare. */
    static Call.Reply caseGet(Call call) {
        JsonObject theCase = keyedCase(call);
        return Call.bare(detail(call.state, caseBasic(call.state, theCase),
                related(call.state, current(call.state, theCase)), text(theCase, "group_tid")));
    }

    /** The case's arrival, by the user of its accepted newest task. */
    static Call.Reply caseArrive(Call call) {
        JsonObject theCase = keyedCase(call);
        JsonObject task = ownTask(call, current(call.state, theCase), "accepted");
        theCase.addProperty("arrive_tid", call.tid());
        theCase.addProperty("arrive_time", now());
        task.addProperty("arrive_tid", call.tid());
        task.addProperty("time_arrive", now());
        return Call.ok(caseBasic(call.state, theCase));
    }

    /** note → the case's result text. */
    static Call.Reply caseNote(Call call) {
        JsonObject theCase = keyedCase(call);
        ownTask(call, current(call.state, theCase), "accepted", "finished");
        theCase.addProperty("result", call.param("note", ""));
        return Call.ok(caseBasic(call.state, theCase));
    }

    /** Hands the case's newest task to another user (to=<user tid>). */
    static Call.Reply caseTransfer(Call call) {
        JsonObject theCase = keyedCase(call);
        JsonObject task = ownTask(call, current(call.state, theCase), "assigned", "accepted");
        transfer(call, task);
        return Call.ok(caseBasic(call.state, theCase));
    }

    /**
     * format=jpg: the pictures of body (cim JSON with TaskId) are stored and filed under that task;
     * otherwise body (e.g. a caseChange notice) is stored as a message to "to".
     */
    static Call.Reply messageSend(Call call) {
        String to = call.param("to", "");
        String body = call.param("body", "");
        if (to.isEmpty()) return Call.error(400, "to missing");
        if (!call.param("format", "").equals("jpg")) {
            JsonObject stored = call.state.addMessage("im", call.tid(), to, "json", body, "0");
            return Call.ok(stored.get("mid"));
        }
        JsonArray fids = new JsonArray();
        try {
            JsonObject cim = JsonParser.parseString(body).getAsJsonObject();
            JsonObject task = task(call.state, text(cim, "TaskId"));
            for (JsonElement item : cim.getAsJsonArray("content")) {
                byte[] data = Base64.getMimeDecoder().decode(item.getAsJsonObject().get("data").getAsString());
                String fid = call.state.storeFile(data);
                fids.add(fid);
                if (task != null) CentreState.array(task, "images").add(fid);
            }
        } catch (JsonParseException | IllegalStateException | IllegalArgumentException | NullPointerException e) {
            return Call.error(400, "body is not a picture message");
        }
        return Call.ok(fids);
    }

    /**
     * Users with one of the roles (role=a,b) whose last position (runtime geo) lies within distance
     * metres of lat/lon; offline=true keeps offline users. A bare array of {tid, name, lat, lon,
     * online}, nearest first, at most limit.
     */
    static Call.Reply nearbyUsers(Call call) {
        double lat = Double.parseDouble(call.param("lat", "0"));
        double lon = Double.parseDouble(call.param("lon", "0"));
        double distance = Double.parseDouble(call.param("distance", "1000"));
        List<String> roles = Arrays.asList(call.param("role", "").split(","));
        boolean offline = call.param("offline", "false").equals("true");
        List<JsonObject> users = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : call.state.root.getAsJsonObject("accounts").entrySet()) {
            JsonObject account = entry.getValue().getAsJsonObject();
            String tid = account.get("tid").getAsString();
            JsonObject geo = CentreState.object(call.state.vars(tid), "sessions.1.runtime.geo");
            boolean online = call.state.vars(tid).get("online").getAsBoolean();
            boolean hasRole = false;
            for (JsonElement role : account.getAsJsonArray("roles")) hasRole |= roles.contains(role.getAsString());
            if (tid.equals(call.tid()) || geo == null || !hasRole || (!online && !offline)) continue;
            JsonObject user = new JsonObject();
            user.addProperty("tid", tid);
            user.addProperty("name", call.state.name(tid));
            user.addProperty("lat", Double.parseDouble(text(geo, "lat")));
            user.addProperty("lon", Double.parseDouble(text(geo, "lon")));
            user.addProperty("online", online);
            user.addProperty("distance", metres(lat, lon, user.get("lat").getAsDouble(), user.get("lon").getAsDouble()));
            if (user.get("distance").getAsDouble() <= distance) users.add(user);
        }
        users.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
        return Call.bare(Call.page(users, 0, Integer.parseInt(call.param("limit", "100"))));
    }

    // ----- install requests -----

    /**
     * Requests of one type (装机, 移机, 停机, 复机, 报修, 巡检), newest first, as a bare array; userId,
     * reqId, reqTime, status, name, address, contact narrow the list (empty = any).
     */
    static Call.Reply requestList(Call call) {
        JsonArray result = new JsonArray();
        JsonArray requests = call.state.root.getAsJsonArray("install_requests");
        for (int i = requests.size() - 1; i >= 0; i--) {
            JsonObject request = requests.get(i).getAsJsonObject();
            if (!text(request, "type").equals(call.param("type", ""))
                    || !matches(text(request, "client_id"), call.param("userId", ""), false)
                    || !matches(text(request, "id"), call.param("reqId", ""), false)
                    || !text(request, "req_time").startsWith(call.param("reqTime", ""))
                    || !matches(text(request, "status"), call.param("status", ""), false)
                    || !matches(text(request, "name"), call.param("name", ""), true)
                    || !matches(text(request, "address"), call.param("address", ""), true)
                    || !matches(text(request, "contact"), call.param("contact", ""), true)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", text(request, "id"));
            row.addProperty("clientId", text(request, "client_id"));
            row.addProperty("name", text(request, "name"));
            row.addProperty("address", text(request, "address"));
            row.addProperty("contact", text(request, "contact"));
            row.addProperty("contactNumber", text(request, "contact_number"));
            row.addProperty("reqTime", text(request, "req_time"));
            row.addProperty("status", text(request, "status"));
            row.addProperty("taskNote", text(request, "task_note"));
            result.add(row);
        }
        return Call.bare(result);
    }

    /**
     * A new request from the form (type, clientId, name, address, contact, contactNumber, note,
     * fids=[f1, f2], username, ...). Every type but 装机 needs a known client; the pictures are
     * filed under "申请".
     */
    static Call.Reply requestNew(Call call) {
        String type = call.param("type", "");
        String clientId = call.param("clientId", "");
        if (!REQUEST_TYPES.contains(type)) return Call.error(400, "unknown type");
        if (!type.equals("装机") && client(call.state, clientId) == null) return Call.error(404, "no such client");
        if (call.param("name", "").isEmpty() && type.equals("装机")) return Call.error(400, "name missing");
        JsonArray requests = call.state.root.getAsJsonArray("install_requests");
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        int count = 1;
        for (JsonElement element : requests) {
            if (text(element.getAsJsonObject(), "id").startsWith(day)) count++;
        }
        JsonObject request = new JsonObject();
        request.addProperty("id", day + String.format(Locale.US, "%04d", count));
        request.addProperty("type", type);
        request.addProperty("client_id", clientId);
        for (String key : new String[]{"name", "address", "contact", "note", "username", "reporter",
                "reporterNumber", "beginTime", "endTime", "inspectorNumber", "patroler", "patrolerid",
                "type1", "type2", "type3", "area", "grp", "boxTel", "smsNo"}) {
            String value = call.param(key, "");
            if (!value.isEmpty()) request.addProperty(key, value);
        }
        request.addProperty("contact_number", call.param("contactNumber", ""));
        request.addProperty("status", "待审核");
        request.addProperty("req_time", now());
        JsonArray fids = CentreState.array(CentreState.child(request, "images"), "申请");
        for (String fid : call.param("fids", "[]").replaceAll("[\\[\\] ]", "").split(",")) {
            if (!fid.isEmpty()) fids.add(fid);
        }
        addLog(request, "提交" + type + "申请", call.param("username", call.state.name(call.tid())),
                REQUEST_TYPES.indexOf(type));
        requests.add(request);
        JsonObject result = new JsonObject();
        result.addProperty("id", text(request, "id"));
        return Call.ok(result);
    }

    /** One request as the detail page reads it (a bare object). */
    static Call.Reply requestDetail(Call call) {
        JsonObject request = Call.found(request(call.state, call.param("loadId", "")), "request");
        JsonObject client = client(call.state, text(request, "client_id"));
        JsonObject detail = new JsonObject();
        detail.addProperty("reqPeople", text(request, "username"));
        detail.addProperty("reqTime", text(request, "req_time"));
        detail.addProperty("reqNote", text(request, "note"));
        detail.addProperty("reviewer", text(request, "reviewer"));
        detail.addProperty("reviewTime", text(request, "review_time"));
        detail.addProperty("reviewNotes", text(request, "review_notes"));
        detail.addProperty("taskNote", text(request, "task_note"));
        detail.addProperty("clientId", text(request, "client_id"));
        detail.addProperty("newClientId", text(request, "new_client_id"));
        detail.addProperty("status", text(request, "status"));
        detail.addProperty("title", text(request, "name") + text(request, "type") + "申请");
        detail.addProperty("name", text(request, "name"));
        detail.addProperty("address", text(request, "address"));
        detail.addProperty("onDuty", text(request, "contact"));
        detail.addProperty("onDutyTel", text(request, "contact_number"));
        StringBuilder content = new StringBuilder();
        if (client != null) {
            for (String key : new String[]{"名称", "地址", "负责人", "负责人电话", "用户状态", "用户类型", "所属区域"}) {
                content.append(key).append(": ").append(text(client, key)).append(";\n");
            }
        }
        detail.addProperty("content", content.toString());
        return Call.bare(detail);
    }

    /** {"images": "[{\"PSId\": fid}, ...]"}: the pictures of one process of a request. */
    static Call.Reply requestImages(Call call) {
        JsonObject request = Call.found(request(call.state, call.param("loadId", "")), "request");
        JsonArray images = new JsonArray();
        JsonObject byProcess = CentreState.object(request, "images");
        String process = call.param("processName", "");
        if (byProcess != null && byProcess.has(process)) {
            for (JsonElement fid : byProcess.getAsJsonArray(process)) {
                JsonObject image = new JsonObject();
                image.add("PSId", fid);
                images.add(image);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("images", images.toString());
        return Call.bare(result);
    }

    /** The log of a request for one log type (0 install ... 5 repair), a bare array. */
    static Call.Reply requestLog(Call call) {
        JsonObject request = Call.found(request(call.state, call.param("loadId", "")), "request");
        JsonArray result = new JsonArray();
        for (JsonElement element : CentreState.array(request, "logs")) {
            if (text(element.getAsJsonObject(), "ftype").equals(call.param("type", ""))) result.add(element);
        }
        return Call.bare(result);
    }

    /** The request's status text becomes status (e.g. "装机接收"). */
    static Call.Reply requestStatus(Call call) {
        JsonObject request = Call.found(request(call.state, call.param("key", "")), "request");
        request.addProperty("status", call.param("status", text(request, "status")));
        return Call.ok(new JsonPrimitive(text(request, "status")));
    }

    /**
     * A finished process of a request: a result with a note becomes the survey/task note, the
     * pictures (image=[{PSId}]) are filed under the task type's process name, sign = the
     * signature's fid.
     */
    static Call.Reply requestFinish(Call call) {
        JsonObject request = Call.found(request(call.state, call.param("key", "")), "request");
        try {
            JsonObject result = JsonParser.parseString(call.param("result", "{}")).getAsJsonObject();
            if (result.has("note")) request.addProperty("task_note", result.toString());
            JsonArray files = CentreState.array(CentreState.child(request, "images"), process(call.param("type", "")));
            for (JsonElement image : JsonParser.parseString(call.param("image", "[]")).getAsJsonArray()) {
                files.add(image.getAsJsonObject().get("PSId"));
            }
        } catch (JsonParseException | IllegalStateException e) {
            return Call.error(400, "result or image is not JSON");
        }
        if (!call.param("sign", "").isEmpty()) request.addProperty("sign", call.param("sign", ""));
        return Call.ok(new JsonPrimitive(text(request, "id")));
    }

    // ----- helpers -----

    /** A task row of /task/list: the task plus its case's time, title, content, reporter and position. */
    private static JsonObject row(CentreState state, JsonObject task) {
        JsonObject row = task.deepCopy();
        row.remove("images");
        JsonObject theCase = caseOf(state, text(task, "case_id"));
        JsonObject client = client(state, text(task, "client_id"));
        row.addProperty("case_time", theCase == null ? text(task, "time_assign") : text(theCase, "time"));
        row.addProperty("case_title", theCase == null ? text(task, "content") : text(theCase, "title"));
        row.addProperty("case_content", theCase == null ? text(task, "content") : text(theCase, "content"));
        if (theCase != null) row.addProperty("report_tid", text(theCase, "report_tid"));
        if (client != null) {
            row.add("location_lat", client.get("lat"));
            row.add("location_lon", client.get("lon"));
        }
        return row;
    }

    /** The "basic" object of a case, with its newest task's people and times. */
    private static JsonObject caseBasic(CentreState state, JsonObject theCase) {
        JsonObject task = current(state, theCase);
        JsonObject basic = new JsonObject();
        for (String key : new String[]{"type", "title", "content", "location", "location_lat", "location_lon",
                "distance", "group_tid", "report_tid", "status"}) {
            basic.add(key, theCase.has(key) ? theCase.get(key) : JsonNull.INSTANCE);
        }
        basic.add("arrive_tid", orNull(text(theCase, "arrive_tid")));
        basic.addProperty("arrive_time", text(theCase, "arrive_time"));
        basic.add("close_tid", orNull(text(theCase, "close_tid")));
        basic.addProperty("close_time", text(theCase, "close_time"));
        basic.addProperty("result", text(theCase, "result"));
        basic.add("task", JsonNull.INSTANCE);
        basic.addProperty("incharge_name", task == null ? "" : text(task, "incharge_name"));
        basic.addProperty("assign_time", task == null ? text(theCase, "time") : text(task, "time_assign"));
        basic.addProperty("incharge_time", task == null ? "" : text(task, "time_accept"));
        basic.addProperty("accept_time", task == null ? "" : text(task, "time_accept"));
        basic.addProperty("accept_name", task == null || text(task, "time_accept").isEmpty() ? "" : state.name(text(task, "to")));
        return basic;
    }

    /** {basic, tasks: [{type, task_id, tid, note, status}], messages: [[the group's messages]]}. */
    private static JsonObject detail(CentreState state, JsonObject basic, List<JsonObject> tasks, String groupTid) {
        JsonArray taskArray = new JsonArray();
        for (JsonObject task : tasks) {
            JsonObject entry = new JsonObject();
            entry.addProperty("type", text(task, "type"));
            entry.addProperty("task_id", text(task, "task_id"));
            entry.addProperty("tid", text(task, "to"));
            entry.add("note", orNull(text(task, "note")));
            entry.addProperty("status", text(task, "status"));
            taskArray.add(entry);
        }
        JsonArray messages = new JsonArray();
        for (JsonElement message : state.root.getAsJsonArray("messages")) {
            if (text(message.getAsJsonObject(), "to").equals(groupTid)) messages.add(message.deepCopy());
        }
        JsonArray pages = new JsonArray();
        pages.add(messages);
        JsonObject result = new JsonObject();
        result.add("basic", basic);
        result.add("tasks", taskArray);
        result.add("messages", pages);
        return result;
    }

    /** The tasks of the task's case, or of its transfer chain, oldest first. */
    private static List<JsonObject> related(CentreState state, JsonObject task) {
        List<JsonObject> tasks = new ArrayList<>();
        if (task == null) return tasks;
        String caseId = text(task, "case_id");
        String root = chainRoot(state, task);
        for (JsonElement element : state.root.getAsJsonArray("tasks")) {
            JsonObject other = element.getAsJsonObject();
            if (caseOf(state, caseId) != null ? text(other, "case_id").equals(caseId)
                    : chainRoot(state, other).equals(root)) {
                tasks.add(other);
            }
        }
        tasks.sort((a, b) -> Long.compare(a.get("task_id").getAsLong(), b.get("task_id").getAsLong()));
        return tasks;
    }

    private static String chainRoot(CentreState state, JsonObject task) {
        JsonObject previous = task(state, text(task, "previous"));
        return previous == null ? text(task, "task_id") : chainRoot(state, previous);
    }

    /** The newest task of a case (the one being worked), or null. */
    private static JsonObject current(CentreState state, JsonObject theCase) {
        JsonObject current = null;
        for (JsonElement element : state.root.getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            if (text(task, "case_id").equals(text(theCase, "case_id"))
                    && (current == null || task.get("task_id").getAsLong() > current.get("task_id").getAsLong())) {
                current = task;
            }
        }
        return current;
    }

    /** The task that key names; else the request ends with 404. */
    private static JsonObject keyedTask(Call call) {
        return Call.found(task(call.state, call.param("key", "")), "task");
    }

    /** The case that key names; else the request ends with 404. */
    private static JsonObject keyedCase(Call call) {
        return Call.found(caseOf(call.state, call.param("key", "")), "case");
    }

    /** The task, if the caller may change it in one of the states; else the request ends with 404, 403 or 409. */
    private static JsonObject ownTask(Call call, JsonObject task, String... states) {
        Call.found(task, "task");
        if (!text(task, "to").equals(call.tid())) throw new Call.Refused(403, "not your task");
        if (!Arrays.asList(states).contains(text(task, "status"))) throw new Call.Refused(409, "task is " + text(task, "status"));
        return task;
    }

    private static void finish(CentreState state, JsonObject task, String tid, String note) {
        task.addProperty("status", "finished");
        task.addProperty("time_finish", now());
        task.addProperty("close_tid", tid);
        task.addProperty("note", note);
    }

    /**
     * Finishes the task as transferred and gives an open copy to the user to=<user tid>, who gets a
     * task IM; 404 when to is no user.
     */
    private static JsonObject transfer(Call call, JsonObject task) {
        String to = call.param("to", "");
        if (!"user".equals(call.state.type(to))) throw new Call.Refused(404, "no such user");
        long next = CentreState.nextId(call.state.root.getAsJsonArray("tasks"), "task_id");
        JsonObject copy = new JsonObject();
        for (String key : new String[]{"type", "case_id", "foreignkey", "group_tid", "client_id", "content",
                "task", "distance"}) {
            if (task.has(key)) copy.add(key, task.get(key));
        }
        copy.addProperty("task_id", next);
        copy.addProperty("to", to);
        copy.addProperty("status", "assigned");
        copy.addProperty("previous", text(task, "task_id"));
        copy.addProperty("incharge_name", call.state.name(to));
        copy.addProperty("time_assign", now());
        finish(call.state, task, call.tid(), "任务转移至" + call.state.name(to));
        call.state.root.getAsJsonArray("tasks").add(copy);
        JsonObject notice = new JsonObject();
        notice.addProperty("type", text(copy, "type"));
        JsonObject theCase = new JsonObject();
        theCase.addProperty("time", CentreState.messageTime());
        theCase.addProperty("task_id", next);
        notice.add("case", theCase);
        call.server.postIm(call.tid(), to, "task", notice.toString());
        return copy;
    }

    /** Logs an install-family step (fkey, operator, ftype, note) on the task's request. */
    private static void log(Call call, JsonObject task) {
        JsonObject request = request(call.state, call.param("fkey", text(task, "foreignkey")));
        if (request == null || call.param("operator", "").isEmpty()) return;
        addLog(request, call.param("note", call.param("processname", "")), call.param("operator", ""),
                Integer.parseInt(call.param("ftype", "0")));
    }

    private static void addLog(JsonObject request, String name, String operator, int ftype) {
        JsonObject entry = new JsonObject();
        entry.addProperty("name", name);
        entry.addProperty("operator", operator);
        entry.addProperty("ftype", String.valueOf(ftype));
        entry.addProperty("time", now());
        CentreState.array(request, "logs").add(entry);
    }

    private static String process(String taskType) {
        for (String[] pair : PROCESS) {
            if (pair[0].equals(taskType)) return pair[1];
        }
        return "";
    }

    private static JsonObject task(CentreState state, String id) {
        return find(state.root.getAsJsonArray("tasks"), "task_id", id);
    }

    private static JsonObject caseOf(CentreState state, String id) {
        return find(state.root.getAsJsonArray("cases"), "case_id", id);
    }

    private static JsonObject request(CentreState state, String id) {
        return find(state.root.getAsJsonArray("install_requests"), "id", id);
    }

    private static JsonObject client(CentreState state, String id) {
        return find(state.root.getAsJsonArray("clients"), "clientid", id);
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        if (value.isEmpty()) return null;
        for (JsonElement element : array) {
            if (text(element.getAsJsonObject(), key).equals(value)) return element.getAsJsonObject();
        }
        return null;
    }

    private static JsonElement orNull(String text) {
        return text.isEmpty() ? JsonNull.INSTANCE : new JsonPrimitive(text);
    }

    /** An empty filter matches anything; otherwise equal, or contained when partial. */
    private static boolean matches(String value, String filter, boolean partial) {
        return filter.isEmpty() || (partial ? value.contains(filter) : value.equals(filter));
    }

    private static String now() {
        return CentreState.varTime();
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
