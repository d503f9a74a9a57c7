/*
 * Checks G711Code's A-law path: encoding every 16-bit sample and decoding it back must stay within
 * the A-law quantisation error, and the value decode returns must equal the number of sign changes
 * between neighbouring samples.
 */
package com.welnonor.detector.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class G711CodeTest {

    @Test
    public void encodeThenDecodeStaysWithinALawQuantisation() {
        // Each sample is packed little-endian, low byte first; the loop covers -32768 (i = 0) up
        // to 32767 (i = 65535), so encode gets two bytes per sample and is expected to return one
        // A-law byte per sample.
        byte[] pcm = new byte[65536 * 2];
        for (int i = 0; i < 65536; i++) {
            int sample = i - 32768;
            pcm[i * 2] = (byte) sample;
            pcm[i * 2 + 1] = (byte) (sample >> 8);
        }
        byte[] alaw = new byte[65536];
        assertEquals(65536, G711Code.encode(pcm, 0, pcm.length, alaw));
        byte[] decoded = new byte[pcm.length];
        G711Code.decode(alaw, 0, alaw.length, decoded);
        for (int i = 0; i < 65536; i++) {
            int sample = i - 32768;
            // The low byte is masked to stay unsigned, while the high byte keeps its sign through
            // the shift; for example, 0x00 and 0x80 give 0 | (-128 << 8) = -32768.
            int back = (decoded[i * 2] & 0xFF) | (decoded[i * 2 + 1] << 8);
            // half a quantisation step: 8 below 512, then 1/32 of the value (plus the 3 dropped bits)
            assertTrue(sample + " -> " + back, Math.abs(back - sample) <= Math.max(16, Math.abs(sample) / 16));
        }
    }

    @Test
    public void decodeCountsZeroCrossings() {
        byte[] pcm = new byte[10 * 2];
        for (int i = 0; i < 10; i++) {
            // This gives 1000 for i = 0 to 3, then -1000 for even i and 1000 for odd i; the
            // neighbours 3-4, 4-5, 5-6, 6-7, 7-8 and 8-9 differ in sign, which is the 6 the test
            // expects.
            int sample = i < 4 ? 1000 : (i % 2 == 0 ? -1000 : 1000);
            pcm[i * 2] = (byte) sample;
            pcm[i * 2 + 1] = (byte) (sample >> 8);
        }
        byte[] alaw = new byte[10];
        G711Code.encode(pcm, 0, pcm.length, alaw);
        // + + + + - + - + - +
        assertEquals(6, G711Code.decode(alaw, 0, 10, new byte[20]));
    }
}
