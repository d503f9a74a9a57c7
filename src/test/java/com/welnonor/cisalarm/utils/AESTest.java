/*
 * Checks the AES string helpers: a round trip keyed by the device serial, output that is one line
 * and hides the plain text, a wrong key not giving the plain text back, and an empty string for
 * null, empty or undecodable input.
 */
package com.welnonor.cisalarm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AESTest {

    @Test
    public void accountBackupRoundTripsWithTheDeviceKeyOnly() {
        String key = AES.getSerialNumber(RuntimeEnvironment.getApplication());
        String config = "{\"account_list\":[{\"account\":\"张三\",\"password\":\"p@ss\"}]}";
        String cipher = AES.encrypt(key, config);
        assertFalse(cipher.contains("张三"));
        assertFalse(cipher.contains("\n"));
        assertEquals(config, AES.decrypt(key, cipher));
        // Appending one character changes the key, so decryption must not give the config back,
        // whether it yields an empty string or other text.
        assertNotEquals(config, AES.decrypt(key + "x", cipher));
    }

    @Test
    public void nullAndEmptyGiveEmpty() {
        assertEquals("", AES.encrypt("k", null));
        assertEquals("", AES.encrypt("k", ""));
        assertEquals("", AES.decrypt("k", null));
        assertEquals("", AES.decrypt("k", ""));
        assertEquals("", AES.decrypt("k", "not base64 at all!"));
    }
}
