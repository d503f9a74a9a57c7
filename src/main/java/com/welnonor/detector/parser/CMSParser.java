package com.welnonor.detector.parser;

import android.util.Log;

import com.welnonor.detector.entity.Error;
import com.welnonor.detector.listener.ParserListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <p>Description: CMS 数据流解析器（HTTP 数据分割）</p>
 *
 * <h3>CMS stream</h3>
 * The body of {@code GET {server}/stream/{id}} (live; history with {@code start} and
 * {@code duration}), {@code GET {server}/file/{fid}?start=S&duration=D} (alarm clip) and
 * {@code GET {server}/cms/record/download?tid=T&file=F} (CVR record, the content of a
 * {@code .cms} file), all sent with the request header {@code token: <session id>}. A Range
 * request ({@code Range: bytes=a-b} or {@code bytes=a-}) is answered 206 with those bytes of the
 * record file. Text lines are ASCII and end with CRLF; numbers are decimal and may be
 * zero-padded (so a writer can fill them in place).
 * <pre>
 * stream    = delimiter part *(delimiter part) close [epilogue]
 * delimiter = "--" boundary CRLF        ; boundary: 1..70 characters without CR/LF, chosen by
 *                                       ; the writer; the first line of the stream gives it
 * part      = *(name ":" [SP] value CRLF) CRLF body CRLF
 *                                       ; names are case-insensitive; body = "length" bytes
 *                                       ; (0 when the part has no length field)
 * close     = "--" boundary "--" CRLF   ; end of the stream: onEndOfParserStream()
 * epilogue  = anything, ignored
 * </pre>
 * The first part is the header part, the only part without a {@code type} field:
 * <pre>
 * track: id=1,codec=h264,width=1280,height=720,rate=25;id=2,codec=alaw,rate=8000
 * timestamp: 1700000000000      base timestamp, epoch ms (required)
 * duration: 60000               length of the stream in ms; absent or 0 for a live stream
 * index-start: 5000123          record files: byte offset of the index part's body
 * index-size: 2048              record files: byte size of that body
 * </pre>
 * {@code track} lists the tracks as in cisalarm/object/detector/Meta: entries split by ";",
 * attributes by ",", each {@code name=value}: {@code id}, {@code codec} (required: h264, h265,
 * alaw or jpg; other codecs are listed but not played), {@code width}, {@code height} (pixels),
 * {@code rate} (frames per second for h264, h265 and jpg, samples per second for alaw; needed
 * by the player). Each track gives one detect callback, then onAfterParserHeader follows.
 * <p>
 * Media parts, one block each:
 * <pre>
 * type: h264                    a codec of a header track
 * timestamp: 40                 ms relative to the base timestamp, may be negative (required)
 * format: i                     video only: i = key frame (SPS, PPS (VPS) and the IDR slice),
 *                               p = any other frame; absent on alaw and jpg parts
 * length: 1234                  payload bytes
 * </pre>
 * Payload: h264/h265 = Annex-B NAL units, each after a 00 00 00 01 start code; jpg = one whole
 * JPEG file; alaw = G.711 A-law bytes, mono, at the track rate.
 * <p>
 * A record file ends with an index part before the close delimiter: {@code type: index},
 * {@code length: n}, body = the index text (passed to onParserIndex); the header's index-start
 * and index-size give that body's position, which the player fetches with a Range request:
 * <pre>
 * index  = "count: " n CRLF CRLF *(entry LF)          ; n = number of entries
 * entry  = "i" frame ":" ts "," start "," size         ; one per key frame (video i part,
 *                                                      ; or picture of a jpg-only file)
 *        / "tag:" frame "," ts "," start "," size "," alarm-ts "," tag-name "," tag-value
 * </pre>
 * frame = number of the video (or picture) part in the file (0 = the first); ts = ms relative
 * to the base timestamp; start = byte offset in the file of that part's delimiter line; size =
 * bytes from there to the end of the CRLF after its body. A tag entry marks an alarm: ts = the
 * alarm time relative to the base, frame/start/size = the key-frame part at or before it,
 * alarm-ts = the alarm time in epoch ms, tag-name = {@code eid}, tag-value = the event id.
 * <p>
 * Example (a live picture stream; "\r\n" written out):
 * <pre>
 * --cms\r\n
 * track: id=1,codec=jpg,width=640,height=480,rate=2\r\n
 * timestamp: 1700000000000\r\n
 * \r\n
 * \r\n
 * --cms\r\n
 * type: jpg\r\n
 * timestamp: 0\r\n
 * length: 5120\r\n
 * \r\n
 * &lt;5120 bytes&gt;\r\n
 * --cms--\r\n
 * </pre>
 *
 * <h3>Parser</h3>
 * Bytes come in slices of any size; callbacks run synchronously in parser(). The block offset
 * is the stream position of the payload's last byte, counted from the first byte after reset()
 * or clearCache(). reset(): a new stream, starting with its delimiter line and header part.
 * clearCache(): the same stream from another position (a seek to an index start): buffered
 * bytes are dropped, boundary and tracks are kept, the next bytes start with a delimiter line,
 * a header part met again is skipped. stopParser(): input is ignored until clearCache() or
 * reset(). stop(): input is ignored until reset(). release(): for good.
 * <p>
 * Errors (input is then ignored until clearCache() or reset()): 701 boundaryNotFound, the
 * stream does not start with a "--" line, or a delimiter (or the CRLF after a body) is not where
 * it must be; 702 bufferOverflowException, a line over 4096 bytes or a length over 16 MB; 105
 * serverReturnDataException, a field without ":", a bad number, a header part without track or
 * timestamp, a track without codec, a media part without timestamp; 106 parserError, a media
 * part before the header part or of a type that no header track has.
 */
public class CMSParser implements Parser {

    private final static String TAG = "CMSParser";
    // 一行的最大长度
    private static final int MAX_LINE = 4096;
    // 一个数据块的最大长度
    private static final int MAX_BODY = 16 * 1024 * 1024;

    private static final int STATE_DELIMITER = 0;
    private static final int STATE_FIELDS = 1;
    private static final int STATE_BODY = 2;

    private ParserListener mListener;
    private byte[] mBuffer = new byte[64 * 1024];
    private int mCount;
    // mBuffer[0] 在数据流中的位置
    private int mPosition;
    private int mState;
    private String mBoundary;
    private boolean mHeaderParsed;
    private final List<String> mCodecs = new ArrayList<>();
    private final Map<String, String> mFields = new HashMap<>();
    private int mBodyLength;
    private boolean mMuted;
    private boolean mStopped;
    private boolean mReleased;
    // reset/clearCache/stop 的次数，回调中调用时结束本次解析
    private int mGeneration;

    public CMSParser() {
        reset();
    }

    @Override
    public synchronized void setParserListener(ParserListener listener) {
        mListener = listener;
    }

    @Override
    public synchronized void parser(byte[] data) {
        if (data == null || data.length == 0 || mReleased || mStopped || mMuted) {
            return;
        }
        append(data);
        int pos = 0;
        int generation = mGeneration;
        while (!mMuted && !mStopped && !mReleased && generation == mGeneration) {
            if (mState == STATE_BODY) {
                if (mCount - pos < mBodyLength + 2) {
                    break;
                }
                int end = pos + mBodyLength;
                if (mBuffer[end] != '\r' || mBuffer[end + 1] != '\n') {
                    error(Error.boundaryNotFound());
                    break;
                }
                byte[] body = Arrays.copyOfRange(mBuffer, pos, end);
                int offset = mPosition + end - 1;
                pos = end + 2;
                mState = STATE_DELIMITER;
                dispatchPart(body, offset);
                continue;
            }
            int eol = indexOfLineEnd(pos);
            if ((eol < 0 && mCount - pos > MAX_LINE + 1) || eol - pos > MAX_LINE) {
                error(Error.bufferOverflowException());
                break;
            }
            if (eol < 0) {
                break;
            }
            String line = new String(mBuffer, pos, eol - pos, StandardCharsets.ISO_8859_1);
            pos = eol + 2;
            if (mState == STATE_DELIMITER) {
                readDelimiter(line);
            } else {
                readField(line);
            }
        }
        if (mReleased || generation != mGeneration) {
            return;
        }
        // 丢弃已解析的数据
        System.arraycopy(mBuffer, pos, mBuffer, 0, mCount - pos);
        mCount -= pos;
        mPosition += pos;
    }

    private void append(byte[] data) {
        if (mCount + data.length > mBuffer.length) {
            mBuffer = Arrays.copyOf(mBuffer, Math.max(mBuffer.length * 2, mCount + data.length));
        }
        System.arraycopy(data, 0, mBuffer, mCount, data.length);
        mCount += data.length;
    }

    private int indexOfLineEnd(int from) {
        for (int i = from; i < mCount - 1; i++) {
            if (mBuffer[i] == '\r' && mBuffer[i + 1] == '\n') {
                return i;
            }
        }
        return -1;
    }

    /**
     * 分隔符行
     */
    private void readDelimiter(String line) {
        if (mBoundary == null) {
            if (line.length() <= 2 || !line.startsWith("--")) {
                error(Error.boundaryNotFound());
                return;
            }
            mBoundary = line.substring(2);
            startPart();
        } else if (line.equals("--" + mBoundary)) {
            startPart();
        } else if (line.equals("--" + mBoundary + "--")) {
            mMuted = true;
            mListener.onEndOfParserStream();
        } else {
            error(Error.boundaryNotFound());
        }
    }

    private void startPart() {
        mFields.clear();
        mState = STATE_FIELDS;
    }

    /**
     * 字段行，空行之后是数据
     */
    private void readField(String line) {
        if (line.isEmpty()) {
            Long length = number(mFields.get("length"), 0L);
            if (length == null || length < 0) {
                error(Error.serverReturnDataException());
            } else if (length > MAX_BODY) {
                error(Error.bufferOverflowException());
            } else {
                mBodyLength = length.intValue();
                mState = STATE_BODY;
            }
            return;
        }
        int colon = line.indexOf(':');
        if (colon <= 0) {
            error(Error.serverReturnDataException());
            return;
        }
        mFields.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
    }

    /**
     * 分发一个完整的数据块
     */
    private void dispatchPart(byte[] body, int offset) {
        String type = mFields.get("type");
        if (type == null) {
            // 头部（seek 之后再次遇到时跳过）
            if (!mHeaderParsed) {
                parserHeader();
            }
            return;
        }
        if (!mHeaderParsed) {
            error(Error.parserError());
            return;
        }
        if (type.equalsIgnoreCase("index")) {
            mListener.onParserIndex(body.length, body);
            return;
        }
        if (!mCodecs.contains(type.toLowerCase(Locale.US))) {
            error(Error.parserError());
            return;
        }
        String timestamp = mFields.get("timestamp");
        if (number(timestamp, null) == null) {
            error(Error.serverReturnDataException());
            return;
        }
        String format = mFields.get("format");
        mListener.onParserBlockData(type, timestamp, format == null ? "" : format, body.length, body, offset);
    }

    /**
     * 解析头部：轨道、基准时间戳、时长、索引位置
     */
    private void parserHeader() {
        String track = mFields.get("track");
        String timestamp = mFields.get("timestamp");
        Long duration = number(mFields.get("duration"), 0L);
        Long indexStart = number(mFields.get("index-start"), 0L);
        Long indexSize = number(mFields.get("index-size"), 0L);
        if (track == null || number(timestamp, null) == null || duration == null || indexStart == null || indexSize == null) {
            error(Error.serverReturnDataException());
            return;
        }
        List<Map<String, String>> tracks = new ArrayList<>();
        for (String item : track.split(";")) {
            if (item.trim().isEmpty()) {
                continue;
            }
            Map<String, String> attrs = new HashMap<>();
            for (String attr : item.split(",")) {
                int equal = attr.indexOf('=');
                if (equal <= 0) {
                    error(Error.serverReturnDataException());
                    return;
                }
                attrs.put(attr.substring(0, equal).trim().toLowerCase(Locale.US), attr.substring(equal + 1).trim());
            }
            if (attrs.get("codec") == null || number(attrs.get("rate"), 0L) == null
                    || number(attrs.get("width"), 0L) == null || number(attrs.get("height"), 0L) == null) {
                error(Error.serverReturnDataException());
                return;
            }
            tracks.add(attrs);
        }
        mHeaderParsed = true;
        mCodecs.clear();
        for (Map<String, String> attrs : tracks) {
            String codec = attrs.get("codec").toLowerCase(Locale.US);
            int rate = number(attrs.get("rate"), 0L).intValue();
            int width = number(attrs.get("width"), 0L).intValue();
            int height = number(attrs.get("height"), 0L).intValue();
            mCodecs.add(codec);
            if (codec.equals("alaw")) {
                mListener.detectAlaw(rate);
            } else if (codec.equals("h264")) {
                mListener.detectH264(rate, width, height);
            } else if (codec.equals("h265")) {
                mListener.detectH265(rate, width, height);
            } else if (codec.equals("jpg")) {
                mListener.detectJpg(rate, width, height);
            }
        }
        StringBuilder codecType = new StringBuilder();
        for (String codec : mCodecs) {
            codecType.append(codecType.length() > 0 ? "," : "").append(codec);
        }
        mListener.onAfterParserHeader(codecType.toString(), timestamp, duration, indexStart, indexSize);
    }

    /**
     * 十进制数字；value 为空时返回 absent，格式错误时返回 null
     */
    private static Long number(String value, Long absent) {
        if (value == null) {
            return absent;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void error(Error error) {
        Log.w(TAG, "parser error " + error.getCode() + " at " + mPosition);
        mMuted = true;
        mListener.onParserError(error);
    }

    @Override
    public synchronized void reset() {
        clearCache();
        mBoundary = null;
        mHeaderParsed = false;
        mCodecs.clear();
        mStopped = false;
    }

    @Override
    public synchronized void clearCache() {
        mGeneration++;
        mCount = 0;
        mPosition = 0;
        mState = STATE_DELIMITER;
        mFields.clear();
        mMuted = false;
    }

    @Override
    public synchronized void stopParser() {
        mMuted = true;
    }

    @Override
    public synchronized void stop() {
        mGeneration++;
        mStopped = true;
        mCount = 0;
    }

    @Override
    public synchronized void release() {
        mReleased = true;
        mListener = null;
        mBuffer = new byte[0];
        mCount = 0;
    }
}
