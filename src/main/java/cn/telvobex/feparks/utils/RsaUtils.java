/*
 * Encrypts a string with an RSA public key fetched from KeyHolder and returns Base64 text. The key
 * text is itself Base64 of an X.509-encoded key. The plaintext bytes are split into chunks, each
 * chunk is encrypted separately with PKCS#1 padding, and the ciphertext blocks are concatenated
 * before encoding.
 */
package cn.telvobex.feparks.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import cn.telvobex.KeyHolder;

public class RsaUtils {
    public static String encrypt(String data) throws Exception
    {
        String publicKey = KeyHolder.getInstance().getPublicKey();
        // With no key or empty data, the input is returned unchanged, unencrypted.
        if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(data)) {
            return data;
        }

        PublicKey key = parsePublicKey(publicKey);
        // 得到Cipher对象来实现对源数据的RSA加密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // 每块最大明文长度
        int blockLen = 117;
        byte[] plaintext = data.getBytes();
        int plaintextLen = plaintext.length;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int i = 0;
        byte[] encryptedBlock;
        // For example, 250 bytes are encrypted as chunks of 117, 117 and 16 at offsets 0, 117 and
        // 234. The loop stops once 250 - 3*117 is no longer positive.
        while (plaintextLen - i * blockLen > 0) {
            if (plaintextLen - i * blockLen > blockLen)
                encryptedBlock = cipher.doFinal(plaintext, i * blockLen, blockLen);
            else
                encryptedBlock = cipher.doFinal(plaintext, i * blockLen, plaintextLen - i * blockLen);
            // Each doFinal resets the cipher, so the blocks are independent and are appended in
            // plaintext order.
            bos.write(encryptedBlock, 0, encryptedBlock.length);
            i++;
        }
        byte[] encryptedData = bos.toByteArray();
        bos.close();
        //得到加密后的数据
        byte[] cipherText = encryptedData;

        data = encodeBase64(cipherText);
        return data;
    }

    // 编码返回字符串
    public static String encodeBase64(byte[] input) {
        // NO_WRAP keeps the output on a single line with no line breaks.
        return new String(Base64.encode(input, Base64.NO_WRAP));
    }

    public static byte[] decodeBase64(String input) {
        return Base64.decode(input, Base64.NO_WRAP);
    }

    private static PublicKey parsePublicKey(String publicKeyText) throws Exception {
        //解析公钥
        byte[] publicKeyByte = decodeBase64(publicKeyText);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyByte);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey key = keyFactory.generatePublic(x509KeySpec);
        return key;
    }
}
