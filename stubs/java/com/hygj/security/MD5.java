/*
 * Stand-in for com.hygj.security.MD5, an MD5 helper library that no registry reached here serves:
 * a real MD5 digest (java.security.MessageDigest) of the string's UTF-8 bytes, as 32 upper-case hex digits.
 */
package com.hygj.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    public String getMD5ofStr(String inbuf) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        byte[] hash = digest.digest(inbuf.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }
}
