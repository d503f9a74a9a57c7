package com.welnonor.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The detectors' video on the stand-in centre (things with sessions.1.runtime.streams), media
 * made by CmsMedia:
 * <ul>
 * <li>HTTP side, header {@code token: <session id>}: {@code GET /stream/<streamid>} the live
 * stream, paced in real time until the client goes; {@code GET /file/<fid>?start=S&duration=D}
 * an alarm clip (other fids go to the file server); {@code GET /cms/record/download?tid&file} a
 * record file, with Range; {@code POST /talk/<streamid>} the talk upload, taken and dropped;
 * {@code GET /cms/query-clip-by-tag?tag-name=eid&tag-value&token} the clips of an alarm event.
 * <li>Request to a detector's session address: {@code /record/query-by-time-range?ch&from&to}.
 * </ul>
 * An alarm event has clips on the channels its stream-push-info (or the data file's video
 * linkage for its client and event code) names, one per channel, on the channel's picture stream
 * if it has one, else its first stream; a clip's fid names thing, stream and alarm time. A
 * detector records 60 s at the start of every hour on each channel with a stream (its first
 * video stream), with an alarm at 20 s.
 */
final class VideoRequests {

    private static final long RECORD_MS = 60000;
    private static final long RECORD_ALARM_MS = 20000;
    private static final long LIVE_STEP_MS = 200;
    private static final String CLIP_PREFIX = "clip.";
    private static final Pattern RECORD_FILE = Pattern.compile("ch(\\d+)-(\\d{14})-(\\d{14})\\.cms");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    /** A stream of a thing: its key and its entry of runtime.streams. */
    private static final class Stream {
        final String tid;
        final String key;
        final JsonObject entry;

        Stream(String tid, String key, JsonObject entry) {
            this.tid = tid;
            this.key = key;
            this.entry = entry;
        }

        List<CmsMedia.Track> tracks() {
            JsonObject meta = entry.getAsJsonObject("meta");
            return CmsMedia.tracks(meta != null && meta.has("track") ? meta.get("track").getAsString() : "");
        }

        String channel() {
            JsonObject dev = entry.getAsJsonObject("dev");
            return dev != null && dev.has("videos") ? dev.get("videos").getAsString() : "";
        }
    }

    private VideoRequests() {
    }

    static void register(CentreServer server) {
        server.handle("/record/query-by-time-range", VideoRequests::records);
        server.handleHttp("/stream/", exchange -> live(server, exchange));
        server.handleHttp("/file/", exchange -> clip(server, exchange));
        server.handleHttp("/cms/record/download", exchange -> download(server, exchange));
        server.handleHttp("/cms/query-clip-by-tag", exchange -> clips(server, exchange));
        server.handleHttp("/talk/", exchange -> talk(server, exchange));
    }

    // ----- requests to a detector's session address -----

    /**
     * The records of channel ch from day from to day to (yyyyMMdd), those finished by now:
     * [{file: "chN-yyyyMMddHHmmss-yyyyMMddHHmmss.cms", size}].
     */
    static Call.Reply records(Call call) {
        String tid = thingAt(call.state, call.target);
        if (tid == null) return Call.error(404, "no thing at " + call.target);
        String channel = "ch" + call.param("ch", "");
        Stream stream = recordedStream(call.state, tid, channel);
        SimpleDateFormat day = format("yyyyMMdd");
        Date from;
        Date to;
        try {
            from = day.parse(call.param("from", ""));
            to = day.parse(call.param("to", ""));
        } catch (ParseException e) {
            return Call.error(400, "from and to are yyyyMMdd");
        }
        JsonArray result = new JsonArray();
        if (stream == null) return Call.ok(result);
        Calendar hour = Calendar.getInstance();
        hour.setTime(from);
        Calendar end = Calendar.getInstance();
        end.setTime(to);
        end.add(Calendar.DAY_OF_MONTH, 1);
        long now = System.currentTimeMillis();
        while (hour.before(end) && hour.getTimeInMillis() + RECORD_MS <= now) {
            long start = hour.getTimeInMillis();
            JsonObject file = new JsonObject();
            file.addProperty("file", recordName(channel, start));
            file.addProperty("size", record(stream, start).length);
            result.add(file);
            hour.add(Calendar.HOUR_OF_DAY, 1);
        }
        return Call.ok(result);
    }

    // ----- HTTP side -----

    /** The live stream, from now on, until the client closes the connection. */
    private static void live(CentreServer server, HttpExchange exchange) throws IOException {
        Stream stream;
        synchronized (server.state) {
            stream = streamById(server.state, exchange.getRequestURI().getPath().substring("/stream/".length()));
        }
        if (!allowed(server, exchange, stream)) return;
        List<CmsMedia.Track> tracks = stream.tracks();
        long base = System.currentTimeMillis();
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(CmsMedia.header(tracks, base));
            out.flush();
            for (long time = 0; ; time += LIVE_STEP_MS) {
                for (CmsMedia.Part part : CmsMedia.parts(tracks, time, time + LIVE_STEP_MS, stream.key)) {
                    out.write(CmsMedia.part(part));
                }
                out.flush();
                long wait = base + time + LIVE_STEP_MS - System.currentTimeMillis();
                if (wait > 0) Thread.sleep(wait);
            }
        } catch (IOException | InterruptedException e) {
            // the client went, or the server stops
        }
    }

    /** An alarm clip: start s before the alarm, duration s long; other fids: the file server. */
    private static void clip(CentreServer server, HttpExchange exchange) throws IOException {
        String fid = exchange.getRequestURI().getPath().substring("/file/".length());
        String[] names = fid.startsWith(CLIP_PREFIX) ? fid.substring(CLIP_PREFIX.length()).split("\\.") : null;
        if (names == null || names.length != 3 || !names[2].matches("\\d{1,18}")) {
            server.serveHttp(exchange);
            return;
        }
        Stream stream;
        synchronized (server.state) {
            stream = streamByKey(server.state, names[0], names[1]);
        }
        if (!allowed(server, exchange, stream)) return;
        Map<String, String> params = params(exchange);
        long start = number(params.get("start"), 0);
        long duration = number(params.get("duration"), 0);
        if (duration <= 0) {
            reply(exchange, 400, "duration missing");
            return;
        }
        long base = Long.parseLong(names[2]) - start * 1000;
        byte[] clip = CmsMedia.clip(stream.tracks(), base, duration * 1000, stream.key);
        send(exchange, 200, clip, "application/octet-stream");
    }

    /** A record file, whole (200) or the bytes of a Range (206). */
    private static void download(CentreServer server, HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        Matcher name = RECORD_FILE.matcher(String.valueOf(params.get("file")));
        Stream stream = null;
        long start = 0;
        if (name.matches()) {
            SimpleDateFormat second = format("yyyyMMddHHmmss");
            try {
                start = second.parse(name.group(2)).getTime();
                if (second.parse(name.group(3)).getTime() - start == RECORD_MS) {
                    synchronized (server.state) {
                        stream = recordedStream(server.state, String.valueOf(params.get("tid")), "ch" + name.group(1));
                    }
                }
            } catch (ParseException e) {
                stream = null;
            }
        }
        if (!allowed(server, exchange, stream)) return;
        byte[] file = record(stream, start);
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null) {
            send(exchange, 200, file, "application/octet-stream");
            return;
        }
        Matcher bytes = RANGE.matcher(range.trim());
        long first = bytes.matches() ? Long.parseLong(bytes.group(1)) : file.length;
        long last = bytes.matches() && !bytes.group(2).isEmpty() ? Long.parseLong(bytes.group(2)) : file.length - 1;
        if (first >= file.length || last < first) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
            send(exchange, 416, new byte[0], "application/octet-stream");
            return;
        }
        last = Math.min(last, file.length - 1);
        exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + file.length);
        send(exchange, 206, Arrays.copyOfRange(file, (int) first, (int) last + 1), "application/octet-stream");
    }

    /**
     * {"streams": {key: {meta, dev, timeline: tid}}, "clips": [{track: tid, stream: key, fid}]} of
     * the event whose usr.eid is tag-value.
     */
    private static void clips(CentreServer server, HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        if (!server.isSession(params.get("token"))) {
            reply(exchange, 401, "invalid token");
            return;
        }
        if (!"eid".equals(params.get("tag-name")) || params.get("tag-value") == null) {
            reply(exchange, 400, "tag-name=eid and tag-value wanted");
            return;
        }
        JsonObject streams = new JsonObject();
        JsonArray clips = new JsonArray();
        synchronized (server.state) {
            for (JsonObject link : links(server.state, params.get("tag-value"))) {
                String tid = link.get("tid").getAsString();
                Stream stream = clipStream(server.state, tid, "ch" + link.get("ch").getAsInt());
                if (stream == null) continue;
                JsonObject described = new JsonObject();
                described.add("meta", stream.entry.get("meta").deepCopy());
                described.getAsJsonObject("meta").add("dev", stream.entry.get("dev").deepCopy());
                described.addProperty("timeline", tid);
                streams.add(stream.key, described);
                JsonObject clip = new JsonObject();
                clip.addProperty("track", tid);
                clip.addProperty("stream", stream.key);
                clip.addProperty("fid", CLIP_PREFIX + tid + "." + stream.key + "." + link.get("t_alarm").getAsLong());
                clips.add(clip);
            }
        }
        JsonObject body = new JsonObject();
        body.add("streams", streams);
        body.add("clips", clips);
        send(exchange, 200, body.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    /** The talk upload: A-law read to its end and dropped. */
    private static void talk(CentreServer server, HttpExchange exchange) throws IOException {
        Stream stream;
        synchronized (server.state) {
            stream = streamById(server.state, exchange.getRequestURI().getPath().substring("/talk/".length()));
        }
        if (!allowed(server, exchange, stream)) return;
        if (!exchange.getRequestMethod().equals("POST")) {
            reply(exchange, 405, "POST wanted");
            return;
        }
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            while (in.read(buffer) >= 0) {
                // the device would play it
            }
        }
        send(exchange, 200, new byte[0], "application/json");
    }

    // ----- the data -----

    /** The thing whose sessions.1.addr is addr, or null. */
    private static String thingAt(CentreState state, String addr) {
        for (Map.Entry<String, JsonElement> thing : state.root.getAsJsonObject("things").entrySet()) {
            JsonObject session = CentreState.object(thing.getValue().getAsJsonObject(), "vars.sessions.1");
            if (session != null && session.has("addr") && session.get("addr").getAsString().equals(addr)) {
                return thing.getKey();
            }
        }
        return null;
    }

    private static JsonObject streamsOf(CentreState state, String tid) {
        JsonObject vars = state.vars(tid);
        return vars == null ? null : CentreState.object(vars, "sessions.1.runtime.streams");
    }

    private static Stream streamByKey(CentreState state, String tid, String key) {
        JsonObject streams = streamsOf(state, tid);
        return streams != null && streams.has(key) ? new Stream(tid, key, streams.getAsJsonObject(key)) : null;
    }

    /** The stream whose streamid is id, of any thing. */
    private static Stream streamById(CentreState state, String id) {
        for (String tid : state.root.getAsJsonObject("things").keySet()) {
            JsonObject streams = streamsOf(state, tid);
            if (streams == null) continue;
            for (Map.Entry<String, JsonElement> entry : streams.entrySet()) {
                JsonObject stream = entry.getValue().getAsJsonObject();
                if (stream.has("streamid") && stream.get("streamid").getAsString().equals(id)) {
                    return new Stream(tid, entry.getKey(), stream);
                }
            }
        }
        return null;
    }

    /** The channel's first stream with a video track, else its first; null without one. */
    private static Stream recordedStream(CentreState state, String tid, String channel) {
        return channelStream(state, tid, channel, "h264");
    }

    /** The channel's first picture stream, else its first; null without one. */
    private static Stream clipStream(CentreState state, String tid, String channel) {
        return channelStream(state, tid, channel, "jpg");
    }

    private static Stream channelStream(CentreState state, String tid, String channel, String preferred) {
        JsonObject streams = streamsOf(state, tid);
        if (streams == null) return null;
        Stream first = null;
        for (Map.Entry<String, JsonElement> entry : streams.entrySet()) {
            Stream stream = new Stream(tid, entry.getKey(), entry.getValue().getAsJsonObject());
            if (!stream.channel().equals(channel)) continue;
            for (CmsMedia.Track track : stream.tracks()) {
                if (track.codec.equals(preferred)) return stream;
            }
            if (first == null) first = stream;
        }
        return first;
    }

    /**
     * The videos of the alarm event with usr.eid: {tid, ch, t_alarm} from its stream-push-info
     * (or the items of its "extras"), else from the data file's video linkage rules of its client
     * (usr.uid) and event code (usr.cid, characters 7 to 10), at usr.alarmTime.
     */
    private static List<JsonObject> links(CentreState state, String eid) {
        List<JsonObject> links = new java.util.ArrayList<>();
        for (JsonElement element : state.root.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            if (!message.get("type").getAsString().equals("e")) continue;
            JsonObject body = CentreState.parseObject(message.get("body").getAsString());
            JsonObject event = body != null && body.has("desc") ? body.getAsJsonObject("desc") : body;
            JsonObject usr = event == null ? null : event.getAsJsonObject("usr");
            if (usr == null || !usr.has("eid") || !usr.get("eid").getAsString().equals(eid)) continue;
            JsonElement info = event.has("stream-push-info") ? event.get("stream-push-info")
                    : body.has("ext") ? body.getAsJsonObject("ext").get("stream-push-info") : null;
            JsonObject pushed = info == null ? null : CentreState.parseObject(info.getAsString());
            if (pushed != null) {
                JsonArray extras = pushed.has("extras") ? pushed.getAsJsonArray("extras") : null;
                if (extras == null) {
                    extras = new JsonArray();
                    extras.add(pushed);
                }
                for (JsonElement extra : extras) {
                    JsonObject item = extra.getAsJsonObject();
                    links.add(link(item.get("tid").getAsString(), item.get("ch").getAsInt(),
                            item.get("t_alarm").getAsLong()));
                }
            } else if (state.root.has("linkage") && usr.has("uid") && usr.has("cid") && usr.has("alarmTime")) {
                String cid = usr.get("cid").getAsString();
                long alarm;
                try {
                    alarm = format("yyyy-MM-dd HH:mm:ss").parse(usr.get("alarmTime").getAsString()).getTime();
                } catch (ParseException e) {
                    continue;
                }
                for (Map.Entry<String, JsonElement> set : state.root.getAsJsonObject("linkage").entrySet()) {
                    for (JsonElement ruleElement : set.getValue().getAsJsonArray()) {
                        JsonObject rule = ruleElement.getAsJsonObject();
                        if (cid.length() >= 10 && rule.get("clientid").getAsString().equals(usr.get("uid").getAsString())
                                && rule.get("eventcode").getAsString().equals(cid.substring(6, 10))) {
                            links.add(link(rule.get("videotid").getAsString(), rule.get("channel").getAsInt(), alarm));
                        }
                    }
                }
            }
        }
        return links;
    }

    private static JsonObject link(String tid, int ch, long alarm) {
        JsonObject link = new JsonObject();
        link.addProperty("tid", tid);
        link.addProperty("ch", ch);
        link.addProperty("t_alarm", alarm);
        return link;
    }

    private static String recordName(String channel, long start) {
        SimpleDateFormat second = format("yyyyMMddHHmmss");
        return channel + "-" + second.format(new Date(start)) + "-" + second.format(new Date(start + RECORD_MS)) + ".cms";
    }

    private static byte[] record(Stream stream, long start) {
        String eid = stream.tid + "-" + format("yyyyMMddHHmmss").format(new Date(start + RECORD_ALARM_MS));
        return CmsMedia.record(stream.tracks(), start, RECORD_MS, RECORD_ALARM_MS, eid, stream.key);
    }

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        return format;
    }

    // ----- HTTP helpers -----

    /** Checks the token header and that the stream exists; answers 401 or 404 if not. */
    private static boolean allowed(CentreServer server, HttpExchange exchange, Stream stream) throws IOException {
        if (!server.isSession(exchange.getRequestHeaders().getFirst("token"))) {
            reply(exchange, 401, "invalid token");
            return false;
        }
        if (stream == null) {
            reply(exchange, 404, "no such stream or file");
            return false;
        }
        return true;
    }

    private static Map<String, String> params(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) return params;
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) params.put(pair.substring(0, equals), Call.decode(pair.substring(equals + 1)));
        }
        return params;
    }

    private static long number(String text, long fallback) {
        try {
            return text == null ? fallback : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void reply(HttpExchange exchange, int status, String error) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        send(exchange, status, body.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
