/*
 * Checks three small utilities: RsaUtils encrypting with a public key kept in preferences,
 * NumberUtils.isNumber's accepted format, and the drawables ColorPicker.nextPair hands out.
 */
package cn.telvobex.feparks.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;

import cn.telvobex.feparks.R;
import cn.telvobex.support.preference.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void rsaEncryptsWithTheStoredKeyInBlocks() throws Exception {
        // With no key stored, encrypt returns its input unchanged.
        assertEquals("plain", RsaUtils.encrypt("plain"));

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key gives 128-byte blocks, and PKCS#1 padding fits at most 128 - 11 = 117
        // plain bytes per block. The 300 bytes split as 117 + 117 + 66, so three blocks make 384
        // cipher bytes.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // The key is stored as the Base64 of its X.509 encoding under "public_key", with NO_WRAP
        // so there are no line breaks.
        PreferenceManager.getInstance().putString("public_key",
                Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));
        String text = new String(new char[300]).replace('\0', 'a');

        byte[] cipherText = RsaUtils.decodeBase64(RsaUtils.encrypt(text));
        assertEquals(3 * 128, cipherText.length);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        StringBuilder plain = new StringBuilder();
        // Each 128-byte block is decrypted on its own, and joining the pieces must give back the
        // original text.
        for (int i = 0; i < cipherText.length; i += 128) {
            plain.append(new String(cipher.doFinal(cipherText, i, 128)));
        }
        assertEquals(text, plain.toString());
    }

    @Test
    public void numbersAreDigitsWithAtMostOneInnerPoint() {
        // Digits with at most one point inside: a leading point passes, while a trailing point, a
        // sign and an empty string fail.
        assertTrue(NumberUtils.isNumber("12"));
        assertTrue(NumberUtils.isNumber(".5"));
        assertFalse(NumberUtils.isNumber("5."));
        assertFalse(NumberUtils.isNumber("-1"));
        assertFalse(NumberUtils.isNumber(""));
    }

    @Test
    public void colorPickerDealsTheFourPairs() {
        Set<Integer> drawables = new HashSet<>();
        // Two hundred draws make it all but certain that every pair shows up; the set of second
        // members must equal exactly the four drawables.
        for (int i = 0; i < 200; i++) {
            drawables.add(ColorPicker.nextPair().second);
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList(R.drawable.text_red_color, R.drawable.text_blue_color,
                R.drawable.text_orange_color, R.drawable.text_green_color)), drawables);
    }
}
