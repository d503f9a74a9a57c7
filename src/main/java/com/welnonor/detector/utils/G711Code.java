package com.welnonor.detector.utils;

/**
 * <p>Description: G.711 A-law 编解码</p>
 * PCM is 16-bit signed little-endian, one byte of A-law per sample.
 */
public class G711Code {

    // 各段的上限（13位线性值）
    private static final int[] SEG_END = {0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF};

    /**
     * A-law 解码为 PCM
     *
     * @param alaw   A-law bytes
     * @param off    first byte in alaw
     * @param len    number of A-law bytes
     * @param pcmOut receives len * 2 bytes of PCM from index 0
     * @return the zero-crossing count of the decoded samples (sign changes between neighbours)
     */
    public static int decode(byte[] alaw, int off, int len, byte[] pcmOut) {
        int crossings = 0;
        int previous = 0;
        for (int i = 0; i < len; i++) {
            int sample = alaw2linear(alaw[off + i]);
            pcmOut[i * 2] = (byte) sample;
            pcmOut[i * 2 + 1] = (byte) (sample >> 8);
            if (i > 0 && (sample < 0) != (previous < 0)) {
                crossings++;
            }
            previous = sample;
        }
        return crossings;
    }

    /**
     * PCM 编码为 A-law
     *
     * @param pcm     16-bit little-endian PCM
     * @param off     first byte in pcm
     * @param len     number of PCM bytes (even)
     * @param alawOut receives len / 2 bytes from index 0
     * @return the number of A-law bytes written
     */
    public static int encode(byte[] pcm, int off, int len, byte[] alawOut) {
        int count = len / 2;
        for (int i = 0; i < count; i++) {
            int sample = (pcm[off + i * 2] & 0xFF) | (pcm[off + i * 2 + 1] << 8);
            alawOut[i] = linear2alaw(sample);
        }
        return count;
    }

    private static byte linear2alaw(int pcm) {
        int mask;
        pcm = pcm >> 3;
        if (pcm >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            pcm = -pcm - 1;
        }
        int seg = 0;
        while (seg < 8 && pcm > SEG_END[seg]) {
            seg++;
        }
        if (seg >= 8) {
            return (byte) (0x7F ^ mask);
        }
        int aval = seg << 4;
        if (seg < 2) {
            aval |= (pcm >> 1) & 0x0F;
        } else {
            aval |= (pcm >> seg) & 0x0F;
        }
        return (byte) (aval ^ mask);
    }

    private static int alaw2linear(byte alaw) {
        int value = (alaw ^ 0x55) & 0xFF;
        int t = (value & 0x0F) << 4;
        int seg = (value & 0x70) >> 4;
        if (seg == 0) {
            t += 8;
        } else {
            t += 0x108;
            if (seg > 1) {
                t <<= seg - 1;
            }
        }
        return (value & 0x80) != 0 ? t : -t;
    }
}
