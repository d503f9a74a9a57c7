package com.welnonor.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Commands pushed to a device ("cmd" IMs), carried out as the panel or camera would: arm, disarm,
 * bypass, status query, outputs and snapshots change the thing's vars, which go to its followers,
 * and the device reports the result as a code-8 event. Part 2000 keeps its state in areas, zones
 * and outputs; 1100/1101/1104 in pnl.r; the other panels in pnl.s, z and pnl.relay.
 */
final class PanelCommands {

    private PanelCommands() {
    }

    /** Runs one command text ("away,<pass>", "bypass,<pass>,<zone>", "query", ...). */
    static void execute(CentreServer server, String tid, String command) {
        CentreState state = server.state;
        String[] args = command.split(",", -1);
        String partId = state.vars(tid).get("part_id").getAsString();
        JsonObject runtime = state.runtime(tid);
        String password = state.thing(tid).has("password") ? state.thing(tid).get("password").getAsString() : "";
        switch (args[0]) {
            case "away":
            case "open":
                if (!arg(args, 1).equals(password)) {
                    report(server, tid, "密码错误，命令未执行", null);
                    return;
                }
                setPanel(partId, runtime, args[0]);
                server.postVars(tid);
                report(server, tid, args[0].equals("away") ? "远程布防" : "远程撤防",
                        contactId(state, tid, args[0].equals("away") ? '3' : '1', "401", "000"));
                break;
            case "bypass":
            case "unbypass":
                JsonObject zone = zone(partId, runtime, arg(args, 2));
                if (!arg(args, 1).equals(password) || zone == null) {
                    report(server, tid, zone == null ? "无此防区：" + arg(args, 2) : "密码错误，命令未执行", null);
                    return;
                }
                boolean bypass = args[0].equals("bypass");
                setZone(partId, zone, bypass ? "bypass" : panelState(partId, runtime));
                server.postVars(tid);
                report(server, tid, (bypass ? "旁路防区" : "撤销旁路防区") + arg(args, 2),
                        contactId(state, tid, bypass ? '1' : '3', "570", arg(args, 2)));
                break;
            case "query":
            case "get":
                server.postVars(tid);
                String panel = panelState(partId, runtime);
                report(server, tid, "状态：" + (panel.equals("away") ? "布防" : panel.equals("open") ? "撤防" : panel), null);
                break;
            case "output-action":
            case "output-reset":
                String output = arg(args, 1);
                if (!setOutput(partId, runtime, output, args[0].equals("output-action") ? 1 : 0)) {
                    report(server, tid, "无此输出：" + output, null);
                    return;
                }
                server.postVars(tid);
                report(server, tid, "输出" + output + (args[0].equals("output-action") ? "动作" : "复位"), null);
                int seconds = args[0].equals("output-action") ? parseInt(arg(args, 2)) : 0;
                if (seconds > 0) {
                    server.timer.schedule(() -> {
                        synchronized (state) {
                            if (setOutput(partId, runtime, output, 0)) server.postVars(tid);
                        }
                    }, seconds, TimeUnit.SECONDS);
                }
                break;
            case "capture":
                capture(server, tid, arg(args, 2));
                break;
            default:
                report(server, tid, "不支持的命令：" + args[0], null);
        }
    }

    private static String arg(String[] args, int index) {
        return index < args.length ? args[index] : "";
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The panel's armed state: area 00 (else 01) of part 2000, pnl.r.r or pnl.s.s otherwise. */
    static String panelState(String partId, JsonObject runtime) {
        JsonObject state = CentreState.object(runtime, statePath(partId, runtime));
        String key = stateKey(partId);
        return state != null && state.has(key) ? state.get(key).getAsString() : "";
    }

    private static String statePath(String partId, JsonObject runtime) {
        if (partId.equals("2000")) {
            return CentreState.object(runtime, "areas.00") == null
                    && CentreState.object(runtime, "areas.01") != null ? "areas.01" : "areas.00";
        }
        return keepsStateInR(partId) ? "pnl.r" : "pnl.s";
    }

    private static boolean keepsStateInR(String partId) {
        return partId.equals("1100") || partId.equals("1101") || partId.equals("1104");
    }

    private static String stateKey(String partId) {
        return partId.equals("2000") ? "stat" : keepsStateInR(partId) ? "r" : "s";
    }

    /** Arms or disarms: every area (or the panel state) and every zone not bypassed. */
    private static void setPanel(String partId, JsonObject runtime, String panelState) {
        String time = CentreState.varTime();
        if (partId.equals("2000")) {
            JsonObject areas = CentreState.child(runtime, "areas");
            for (Map.Entry<String, JsonElement> area : areas.entrySet()) {
                area.getValue().getAsJsonObject().addProperty("stat", panelState);
                area.getValue().getAsJsonObject().addProperty("t_stat", time);
            }
        } else {
            String[] path = statePath(partId, runtime).split("\\.");
            JsonObject state = CentreState.child(CentreState.child(runtime, path[0]), path[1]);
            state.addProperty(stateKey(partId), panelState);
            state.addProperty("t", time);
        }
        JsonObject zones = CentreState.child(runtime, partId.equals("2000") ? "zones" : "z");
        String zoneKey = partId.equals("2000") ? "stat" : "s";
        for (Map.Entry<String, JsonElement> zone : zones.entrySet()) {
            JsonObject value = zone.getValue().getAsJsonObject();
            if (!value.has(zoneKey) || !value.get(zoneKey).getAsString().equals("bypass")) {
                setZone(partId, value, panelState);
            }
        }
    }

    private static JsonObject zone(String partId, JsonObject runtime, String zoneId) {
        JsonObject zones = CentreState.object(runtime, partId.equals("2000") ? "zones" : "z");
        return zones != null && zones.has(zoneId) ? zones.getAsJsonObject(zoneId) : null;
    }

    private static void setZone(String partId, JsonObject zone, String zoneState) {
        zone.addProperty(partId.equals("2000") ? "stat" : "s", zoneState);
        zone.addProperty(partId.equals("2000") ? "t_stat" : "t", CentreState.varTime());
    }

    /** Part 2000: outputs.<o>.stat; 1001/1002: pnl.relay.<o>. False when there is no such output. */
    private static boolean setOutput(String partId, JsonObject runtime, String output, int stat) {
        if (partId.equals("2000")) {
            JsonObject outputs = CentreState.object(runtime, "outputs");
            if (outputs == null || !outputs.has(output)) return false;
            outputs.getAsJsonObject(output).addProperty("stat", stat);
            return true;
        }
        JsonObject relay = CentreState.object(runtime, "pnl.relay");
        if (relay == null || !relay.has(output)) return false;
        relay.addProperty(output, stat);
        return true;
    }

    /** A snapshot of a channel ("*.ch1", "2.ch3"), reported as a cim event with the picture. */
    private static void capture(CentreServer server, String tid, String channel) {
        int dot = channel.lastIndexOf('.');
        String key = channel.substring(dot + 1);
        String part = dot > 0 ? channel.substring(0, dot) : "*";
        JsonObject videos = CentreState.object(server.state.runtime(tid),
                (part.equals("*") ? "" : "parts." + part + ".") + "devs.videos");
        if (videos == null || !videos.has(key)) {
            report(server, tid, "无此通道：" + channel, null);
            return;
        }
        byte[] jpeg = CmsMedia.picture(160, 120, key, System.currentTimeMillis());
        JsonObject picture = new JsonObject();
        picture.addProperty("format", "jpg");
        picture.addProperty("data", Base64.getEncoder().encodeToString(jpeg));
        picture.addProperty("url", server.state.storeFile(jpeg));
        JsonObject text = new JsonObject();
        text.addProperty("format", "text");
        text.addProperty("data", "抓图 " + key);
        JsonArray items = new JsonArray();
        items.add(text);
        items.add(picture);
        JsonObject content = new JsonObject();
        content.add("content", items);
        JsonObject msg = new JsonObject();
        msg.addProperty("fmt", "cim");
        msg.add("dat", content);
        JsonObject body = new JsonObject();
        body.add("msg", msg);
        server.postEvent(tid, body);
    }

    /** A code-8 event of the device: a text message, with a Contact ID report when given. */
    private static void report(CentreServer server, String tid, String text, String cid) {
        JsonObject msg = new JsonObject();
        msg.addProperty("fmt", "text");
        msg.addProperty("dat", text);
        JsonObject body = new JsonObject();
        body.add("msg", msg);
        if (cid != null) {
            JsonObject usr = new JsonObject();
            usr.addProperty("cid", cid);
            usr.addProperty("eid", tid + "-" + System.currentTimeMillis());
            usr.addProperty("alarmTime", CentreState.varTime());
            usr.addProperty("uid", server.state.vars(tid).get("foreignkey").getAsString());
            body.add("usr", usr);
        }
        server.postEvent(tid, body);
    }

    /**
     * A Contact ID report (account, 18, qualifier 1 new / 3 restore, event, group 01, zone) for the
     * client the panel belongs to; it ends with the zone, as the app reads it.
     */
    private static String contactId(CentreState state, String tid, char qualifier, String event, String zone) {
        String client = state.vars(tid).get("foreignkey").getAsString();
        String account = ("0000" + client).substring(("0000" + client).length() - 4).toUpperCase();
        String zoneId = ("000" + zone).substring(("000" + zone).length() - 3);
        return account + "18" + qualifier + event + "01" + zoneId;
    }
}
