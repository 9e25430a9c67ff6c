/*
 * Produces random alphanumeric strings and hex-encoded SHA-1 digests. The constructor fills a
 * 62-character alphabet that generateString samples uniformly; generateHash does not use it.
 */
package com.sec.ims.common.internal.utils;

import com.google.common.base.Preconditions;
import com.google.inject.Singleton;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

@Singleton
public class StringGenerator {
    private static final int CHAR_ARRAY_SIZE = 62;
    /**
     * Indexes 0-9 hold '0'-'9', 10-35 hold 'a'-'z' and 36-61 hold 'A'-'Z'.
     */
    private char[] charArray = new char[CHAR_ARRAY_SIZE];

    public StringGenerator() {
        int i;
        for (i = 0; i < 10; i++) {
            charArray[i] = (char) (i + '0');
        }
        for (i = 0; i < 26; i++) {
            charArray[i + 10] = (char) (i + 'a');
            charArray[i + 36] = (char) (i + 'A');
        }
    }

    private char getChar(int index) {
        return charArray[index];
    }

    public String generateString(int minSize, int maxSize) throws IllegalArgumentException {
        Preconditions.checkArgument(minSize > 0 && minSize < maxSize);
        Random rand = new Random();
        StringBuilder word = new StringBuilder();
        // nextInt excludes its bound, so the length falls in [minSize, maxSize - 1]; for example,
        // (5, 8) gives 5, 6 or 7 characters. The precondition minSize < maxSize keeps the bound
        // positive, and it throws IllegalArgumentException otherwise.
        int length = minSize + rand.nextInt(maxSize - minSize);

        for (int i = 0; i < length; i++) {
            word.append(getChar(rand.nextInt(CHAR_ARRAY_SIZE)));
        }

        return word.toString();
    }

    public String generateHash(String source) throws NoSuchAlgorithmException {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.reset();
            byte[] buffer = source.getBytes("utf-8");
            md.update(buffer);
            byte[] digest = md.digest();

            StringBuilder hashBuilder = new StringBuilder(digest.length);
            for (int i = 0; i < digest.length; i++) {
                // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, so
                // each byte becomes exactly two lowercase hex digits: 0x0a gives "10a" and then
                // "0a". The 20-byte SHA-1 digest gives 40 characters.
                hashBuilder.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
            }
            return hashBuilder.toString();
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
