package com.welnonor.standin.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The media of the stand-in detector, made at run time: the tracks of a stream's meta.track
 * ("id=1,codec=h264,width=1280,height=720;id=2,codec=alaw,rate=8000"), their parts for a span of
 * time, and CMS streams of them in the format com.welnonor.detector.parser.CMSParser documents
 * (live, clip, and record file with its index). h264 is a flat grey picture (one key frame a
 * second, skipped macroblocks between), jpg a picture in the channel's colour with a bar that
 * moves with the time, alaw a 440 Hz tone; other codecs are listed in the header but carry no
 * parts.
 */
final class CmsMedia {

    static final String BOUNDARY = "cms-standin";
    /** Rates when meta.track gives none: frames per second, samples per second for alaw. */
    private static final int VIDEO_RATE = 5;
    private static final int PICTURE_RATE = 2;
    private static final int AUDIO_RATE = 8000;
    /** One alaw part per 200 ms, stamped half a part after a frame: audio keeps its own clock. */
    private static final int AUDIO_PART_MS = 200;

    /** One track of a stream. */
    static final class Track {
        final String codec;
        final int width;
        final int height;
        final int rate;
        final String line;

        Track(String entry) {
            String codec = "";
            int width = 0;
            int height = 0;
            int rate = 0;
            for (String attribute : entry.split(",")) {
                String[] pair = attribute.split("=", 2);
                if (pair.length < 2) continue;
                String value = pair[1].trim();
                switch (pair[0].trim()) {
                    case "codec": codec = value; break;
                    case "width": width = parse(value); break;
                    case "height": height = parse(value); break;
                    case "rate": rate = parse(value); break;
                    default: break;
                }
            }
            this.codec = codec;
            this.width = width;
            this.height = height;
            boolean video = codec.equals("h264") || codec.equals("h265");
            this.rate = rate > 0 ? rate : video ? VIDEO_RATE : codec.equals("jpg") ? PICTURE_RATE : AUDIO_RATE;
            this.line = rate > 0 ? entry : entry + ",rate=" + this.rate;
        }

        boolean isVideo() {
            return codec.equals("h264");
        }

        /** This track's parts in [from, to) (ms from the base). */
        List<Part> parts(long from, long to, String colourKey) {
            List<Part> parts = new ArrayList<>();
            boolean audio = codec.equals("alaw");
            if (!audio && !codec.equals("h264") && !codec.equals("jpg")) return parts;
            for (long k = 0; ; k++) {
                long time = audio ? k * AUDIO_PART_MS + AUDIO_PART_MS / 2 : k * 1000 / rate;
                if (time >= to) break;
                if (time >= from) parts.add(part(k, time, colourKey));
            }
            return parts;
        }

        /** Part k of the track, at time. */
        private Part part(long k, long time, String colourKey) {
            switch (codec) {
                case "h264":
                    boolean key = k % rate == 0;
                    return new Part(codec, time, key ? "i" : "p",
                            key ? H264.keyFrame(width, height, (int) (k / rate % 2))
                                    : H264.skippedFrame(width, height, (int) (k % rate)));
                case "jpg":
                    return new Part(codec, time, null, picture(width, height, colourKey, time));
                default:
                    return new Part(codec, time, null, tone(time, rate * AUDIO_PART_MS / 1000));
            }
        }
    }

    /** One media part. */
    static final class Part {
        final String type;
        final long time;
        final String format;
        final byte[] body;

        Part(String type, long time, String format, byte[] body) {
            this.type = type;
            this.time = time;
            this.format = format;
            this.body = body;
        }
    }

    private CmsMedia() {
    }

    static List<Track> tracks(String metaTrack) {
        List<Track> tracks = new ArrayList<>();
        for (String entry : metaTrack.split(";")) {
            if (!entry.trim().isEmpty()) tracks.add(new Track(entry.trim()));
        }
        return tracks;
    }

    static String trackLine(List<Track> tracks) {
        StringBuilder line = new StringBuilder();
        for (Track track : tracks) {
            if (line.length() > 0) line.append(';');
            line.append(track.line);
        }
        return line.toString();
    }

    /** The parts of all tracks in [from, to), in time order. */
    static List<Part> parts(List<Track> tracks, long from, long to, String colourKey) {
        List<Part> parts = new ArrayList<>();
        for (Track track : tracks) {
            parts.addAll(track.parts(from, to, colourKey));
        }
        parts.sort((a, b) -> Long.compare(a.time, b.time));
        return parts;
    }

    // ----- CMS -----

    /** The header part: track, base timestamp and the given further fields. */
    static byte[] header(List<Track> tracks, long base, String... fields) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, "--" + BOUNDARY + "\r\ntrack: " + trackLine(tracks) + "\r\ntimestamp: " + base + "\r\n");
        for (String field : fields) write(out, field + "\r\n");
        write(out, "\r\n\r\n");
        return out.toByteArray();
    }

    static byte[] part(Part part) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, "--" + BOUNDARY + "\r\ntype: " + part.type + "\r\ntimestamp: " + part.time + "\r\n"
                + (part.format == null ? "" : "format: " + part.format + "\r\n")
                + "length: " + part.body.length + "\r\n\r\n");
        out.write(part.body, 0, part.body.length);
        write(out, "\r\n");
        return out.toByteArray();
    }

    static byte[] close() {
        return ("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A clip: header with its duration, the parts of [0, duration), the close delimiter. */
    static byte[] clip(List<Track> tracks, long base, long durationMs, String colourKey) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] header = header(tracks, base, "duration: " + durationMs);
        out.write(header, 0, header.length);
        for (Part part : parts(tracks, 0, durationMs, colourKey)) {
            byte[] bytes = part(part);
            out.write(bytes, 0, bytes.length);
        }
        byte[] close = close();
        out.write(close, 0, close.length);
        return out.toByteArray();
    }

    /**
     * A record file: header with duration, index-start and index-size (zero-padded, so the header
     * has the same size whatever they are), the parts, the index part, the close delimiter. The
     * index lists every key frame (picture for a file without video) and one tag at alarmMs with
     * the event id eid.
     */
    static byte[] record(List<Track> tracks, long base, long durationMs, long alarmMs, String eid, String colourKey) {
        int headerSize = header(tracks, base, "duration: " + durationMs, indexStartLine(0), indexSizeLine(0)).length;
        boolean hasVideo = false;
        for (Track track : tracks) hasVideo |= track.isVideo();
        ByteArrayOutputStream media = new ByteArrayOutputStream();
        StringBuilder entries = new StringBuilder();
        int count = 0;
        int frame = -1;
        String alarmTag = null;
        for (Part part : parts(tracks, 0, durationMs, colourKey)) {
            byte[] bytes = part(part);
            boolean indexed = hasVideo ? part.type.equals("h264") : part.type.equals("jpg");
            if (indexed) frame++;
            if (indexed && (!hasVideo || "i".equals(part.format))) {
                entries.append("i").append(frame).append(':').append(part.time).append(',')
                        .append(headerSize + media.size()).append(',').append(bytes.length).append('\n');
                count++;
                if (part.time <= alarmMs) {
                    alarmTag = frame + "," + alarmMs + "," + (headerSize + media.size()) + "," + bytes.length;
                }
            }
            media.write(bytes, 0, bytes.length);
        }
        if (alarmTag != null) {
            entries.append("tag:").append(alarmTag).append(',').append(base + alarmMs).append(",eid,").append(eid).append('\n');
            count++;
        }
        byte[] index = ("count: " + count + "\r\n\r\n" + entries).getBytes(StandardCharsets.ISO_8859_1);
        byte[] indexFields = ("--" + BOUNDARY + "\r\ntype: index\r\nlength: " + index.length + "\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1);
        long indexStart = headerSize + media.size() + indexFields.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] header = header(tracks, base, "duration: " + durationMs, indexStartLine(indexStart), indexSizeLine(index.length));
        out.write(header, 0, header.length);
        byte[] mediaBytes = media.toByteArray();
        out.write(mediaBytes, 0, mediaBytes.length);
        out.write(indexFields, 0, indexFields.length);
        out.write(index, 0, index.length);
        write(out, "\r\n");
        byte[] close = close();
        out.write(close, 0, close.length);
        return out.toByteArray();
    }

    private static String indexStartLine(long indexStart) {
        return String.format("index-start: %010d", indexStart);
    }

    private static String indexSizeLine(long indexSize) {
        return String.format("index-size: %010d", indexSize);
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ----- media -----

    /** A JPEG in the colour of colourKey with a white bar at the second of the minute. */
    static byte[] picture(int width, int height, String colourKey, long time) {
        int w = width > 0 ? width : 320;
        int h = height > 0 ? height : 240;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(Color.HSBtoRGB(Math.floorMod(colourKey.hashCode(), 12) / 12f, 0.5f, 0.8f)));
        graphics.fillRect(0, 0, w, h);
        graphics.setColor(Color.WHITE);
        graphics.fillRect((int) (time / 1000 % 60) * w / 60, 0, Math.max(2, w / 80), h);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** G.711 A-law of a 440 Hz tone at a quarter of full scale, samples from time on. */
    static byte[] tone(long time, int samples) {
        byte[] alaw = new byte[samples];
        long first = time * AUDIO_RATE / 1000;
        for (int i = 0; i < samples; i++) {
            double phase = 2 * Math.PI * 440 * (first + i) / AUDIO_RATE;
            alaw[i] = alaw((short) (8192 * Math.sin(phase)));
        }
        return alaw;
    }

    /** G.711 A-law of one 16-bit sample. */
    static byte alaw(short sample) {
        int pcm = sample >> 3;
        int mask = pcm >= 0 ? 0xD5 : 0x55;
        if (pcm < 0) pcm = -pcm - 1;
        int segment = 0;
        while (segment < 8 && pcm > (0x1F << segment)) segment++;
        if (segment >= 8) return (byte) (0x7F ^ mask);
        int value = segment << 4;
        value |= segment < 2 ? (pcm >> 1) & 0x0F : (pcm >> segment) & 0x0F;
        return (byte) (value ^ mask);
    }

    /**
     * H.264 Baseline (CAVLC) frames of a flat grey picture: a key frame is SPS, PPS and an IDR
     * slice whose macroblocks are all Intra 16x16 DC prediction without residual; a P frame skips
     * every macroblock.
     */
    static final class H264 {

        private H264() {
        }

        static byte[] keyFrame(int width, int height, int idrPicId) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            nal(out, 0x67, sps(width, height));
            nal(out, 0x68, pps());
            int macroblocks = mbs(width) * mbs(height);
            Bits slice = new Bits();
            slice.ue(0);              // first_mb_in_slice
            slice.ue(7);              // slice_type I (all slices)
            slice.ue(0);              // pic_parameter_set_id
            slice.u(4, 0);            // frame_num
            slice.ue(idrPicId);       // idr_pic_id
            slice.u(1, 0);            // no_output_of_prior_pics_flag
            slice.u(1, 0);            // long_term_reference_flag
            slice.se(0);              // slice_qp_delta
            for (int i = 0; i < macroblocks; i++) {
                slice.ue(3);          // mb_type I_16x16_2_0_0: DC prediction, no coded blocks
                slice.ue(0);          // intra_chroma_pred_mode DC
                slice.se(0);          // mb_qp_delta
                slice.u(1, 1);        // Intra16x16DCLevel coeff_token: no coefficients
            }
            nal(out, 0x65, slice.rbsp());
            return out.toByteArray();
        }

        static byte[] skippedFrame(int width, int height, int frameNum) {
            Bits slice = new Bits();
            slice.ue(0);              // first_mb_in_slice
            slice.ue(5);              // slice_type P (all slices)
            slice.ue(0);              // pic_parameter_set_id
            slice.u(4, frameNum & 15);
            slice.u(1, 0);            // num_ref_idx_active_override_flag
            slice.u(1, 0);            // ref_pic_list_modification_flag_l0
            slice.u(1, 0);            // adaptive_ref_pic_marking_mode_flag
            slice.se(0);              // slice_qp_delta
            slice.ue(mbs(width) * mbs(height)); // mb_skip_run: all
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            nal(out, 0x41, slice.rbsp());
            return out.toByteArray();
        }

        private static int mbs(int pixels) {
            return Math.max(1, (pixels + 15) / 16);
        }

        private static byte[] sps(int width, int height) {
            int mbWidth = mbs(width);
            int mbHeight = mbs(height);
            Bits sps = new Bits();
            sps.u(8, 66);             // profile_idc Baseline
            sps.u(8, 0xC0);           // constraint_set0/1
            sps.u(8, mbWidth * mbHeight <= 3600 ? 31 : 51);
            sps.ue(0);                // seq_parameter_set_id
            sps.ue(0);                // log2_max_frame_num_minus4
            sps.ue(2);                // pic_order_cnt_type
            sps.ue(1);                // max_num_ref_frames
            sps.u(1, 0);              // gaps_in_frame_num_value_allowed_flag
            sps.ue(mbWidth - 1);
            sps.ue(mbHeight - 1);
            sps.u(1, 1);              // frame_mbs_only_flag
            sps.u(1, 1);              // direct_8x8_inference_flag
            int cropRight = (mbWidth * 16 - Math.max(width, 1)) / 2;
            int cropBottom = (mbHeight * 16 - Math.max(height, 1)) / 2;
            boolean crop = width > 0 && height > 0 && (cropRight > 0 || cropBottom > 0);
            sps.u(1, crop ? 1 : 0);
            if (crop) {
                sps.ue(0);
                sps.ue(cropRight);
                sps.ue(0);
                sps.ue(cropBottom);
            }
            sps.u(1, 0);              // vui_parameters_present_flag
            return sps.rbsp();
        }

        private static byte[] pps() {
            Bits pps = new Bits();
            pps.ue(0);                // pic_parameter_set_id
            pps.ue(0);                // seq_parameter_set_id
            pps.u(1, 0);              // entropy_coding_mode_flag CAVLC
            pps.u(1, 0);              // bottom_field_pic_order_in_frame_present_flag
            pps.ue(0);                // num_slice_groups_minus1
            pps.ue(0);                // num_ref_idx_l0_default_active_minus1
            pps.ue(0);                // num_ref_idx_l1_default_active_minus1
            pps.u(1, 0);              // weighted_pred_flag
            pps.u(2, 0);              // weighted_bipred_idc
            pps.se(0);                // pic_init_qp_minus26
            pps.se(0);                // pic_init_qs_minus26
            pps.se(0);                // chroma_qp_index_offset
            pps.u(1, 0);              // deblocking_filter_control_present_flag
            pps.u(1, 0);              // constrained_intra_pred_flag
            pps.u(1, 0);              // redundant_pic_cnt_present_flag
            return pps.rbsp();
        }

        /** A start code, the NAL header and the payload with emulation prevention bytes. */
        private static void nal(ByteArrayOutputStream out, int header, byte[] rbsp) {
            out.write(0);
            out.write(0);
            out.write(0);
            out.write(1);
            out.write(header);
            int zeros = 0;
            for (byte b : rbsp) {
                if (zeros >= 2 && (b & 0xFF) <= 3) {
                    out.write(3);
                    zeros = 0;
                }
                out.write(b);
                zeros = b == 0 ? zeros + 1 : 0;
            }
        }
    }

    /** A bit writer with Exp-Golomb codes. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        void u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = (current << 1) | ((value >>> i) & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
        }

        void ue(int value) {
            int code = value + 1;
            int length = 32 - Integer.numberOfLeadingZeros(code);
            u(length - 1, 0);
            u(length, code);
        }

        void se(int value) {
            ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        /** The bits with the stop bit and zero alignment. */
        byte[] rbsp() {
            u(1, 1);
            while (count != 0) u(1, 0);
            return out.toByteArray();
        }
    }
}
