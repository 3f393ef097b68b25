/*
 * Decodes standard Base64 (A–Z, a–z, 0–9, '+', '/', with '=' padding) into bytes. decode first
 * strips spaces, CR, LF and tabs in place and requires the remaining length to be a multiple of 4.
 * It turns every quad but the last into 3 bytes, then decodes the last quad separately for 0, 1 or
 * 2 padding characters. It returns null for null input, a bad length, a character outside the
 * alphabet, or nonzero bits left over before padding.
 */
package com.zenrenex.period.alipay;

public final class Base64Decoder {

    /**
     * Indexed by character code; -1 marks characters outside the alphabet. With only 128 entries,
     * isBase64Char checks c < 0x80 before indexing.
     */
    private static final byte[] DECODE_TABLE = new byte[128];

    private static final char[] ENCODE_TABLE = new char[64];

    private static boolean isPadding(final char c) {
        return c == '=';
    }

    public static byte[] decode(final String s) {
        if (s == null) {
            return null;
        }

        char[] chars = s.toCharArray();
        // Example: "QU JD\n" compacts to "QUJD", giving length 4.
        int length = discardNonBase64Chars(chars);

        if (length % 4 != 0) {
            return null;
        }

        // Example: length 8 gives 2 quads and a 6-byte buffer, which is shortened later if the
        // last quad is padded.
        int quadCount = length / 4;
        if (quadCount == 0) {
            return new byte[0];
        }

        byte[] decoded = new byte[quadCount * 3];
        int pos = 0;
        int quad = 0;
        // Stops one quad early, because the last quad may hold padding and needs the checks below.
        while (quad < quadCount - 1) {
            char c0 = chars[pos++];
            char c1 = chars[pos++];
            char c2 = chars[pos++];
            char c3 = chars[pos++];
            if (!isBase64Char(c0) || !isBase64Char(c1) || !isBase64Char(c2) || !isBase64Char(c3)) {
                return null;
            }

            byte b0 = DECODE_TABLE[c0];
            byte b1 = DECODE_TABLE[c1];
            byte b2 = DECODE_TABLE[c2];
            byte b3 = DECODE_TABLE[c3];
            // Packs four 6-bit values into three bytes. For "QUJD" (16, 20, 9, 3): 16<<2|20>>4 =
            // 65, (20&0xf)<<4|9>>2 = 66, and (byte)(9<<6|3) = 67, which is "ABC".
            decoded[quad*3] = ((byte) (b0 << 2 | b1 >> 4)); 
            decoded[quad*3+1] = ((byte) ((b1 & 0xf) << 4 | b2 >> 2 & 0xf));
            decoded[quad*3+2] = ((byte) (b2 << 6 | b3));
            quad++;
        }
        
        char c0 = chars[pos++];
        char c1 = chars[pos++];
        if (!isBase64Char(c0) || !isBase64Char(c1)) {
            return null;
        }

        char c2 = chars[pos++];
        char c3 = chars[pos++];
        byte b0 = DECODE_TABLE[c0];
        byte b1 = DECODE_TABLE[c1];
        if (isBase64Char(c2) && isBase64Char(c3)) {
            byte b2 = DECODE_TABLE[c2];
            byte b3 = DECODE_TABLE[c3];
            decoded[quad*3] = ((byte) (b0 << 2 | b1 >> 4));
            decoded[quad*3+1] = ((byte) ((b1 & 0xf) << 4 | b2 >> 2 & 0xf));
            decoded[quad*3+2] = ((byte) (b3 | b2 << 6));
        } else if (isPadding(c2) && isPadding(c3)) {
            if ((b1 & 0xf) != 0) {
                return null;
            }

            byte oneByteTail[] = new byte[quad*3 + 1];
            System.arraycopy(decoded, 0, oneByteTail, 0, quad*3);
            oneByteTail[quad*3] = ((byte) (b0 << 2 | b1 >> 4));
            return oneByteTail;
            
        } else {
            // A single pad is valid only as the final character, so this branch requires c3 to be
            // '=' and c2 not to be '='.
            if (isPadding(c2) || !isPadding(c3)) {
                return null;
            }
            byte b2 = DECODE_TABLE[c2];
            // The low 2 bits of b2 are dropped and must be zero. For "QUI=" (16, 20, 8), this
            // gives 65, then 4<<4|8>>2 = 66, which is "AB".
            if ((b2 & 3) != 0) {
                return null;
            }

            byte twoByteTail[] = new byte[quad*3 + 2];
            System.arraycopy(decoded, 0, twoByteTail, 0, quad*3);
            twoByteTail[quad*3] = ((byte) (b0 << 2 | b1 >> 4));
            twoByteTail[quad*3 + 1] = ((byte) ((b1 & 0xf) << 4 | b2 >> 2 & 0xf));
            return twoByteTail;
        }
        return decoded;
    }

    private static boolean isBase64Char(final char c) {
        return c < '\u0080' && DECODE_TABLE[c] != -1;
    }

    static {
        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = -1;
        }
        // Uses ASCII codes: 'A'–'Z' (65–90) map to 0–25, 'a'–'z' (97–122) to 26–51, '0'–'9'
        // (48–57) to 52–61, '+' (43) to 62 and '/' (47) to 63.
        for (int j = 90; j >= 65; j--) {
            DECODE_TABLE[j] = ((byte) (j - 65));
        }

        for (int k = 122; k >= 97; k--) {
            DECODE_TABLE[k] = ((byte) ((k - 97) + 26));
        }

        for (int l = 57; l >= 48; l--) {
            DECODE_TABLE[l] = ((byte) ((l - 48) + 52));
        }

        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;
        
        {
        // The inverse mapping, from 0–63 to the same alphabet characters.
        for (int i = 0; i <= 25; i++)
            ENCODE_TABLE[i] = ((char) (65 + i));

        int lowerOffset = 0;
        for (int i = 26; i <= 51; i++) {
            ENCODE_TABLE[i] = ((char) (97 + lowerOffset));
            lowerOffset++;
        }

        int digitOffset = 0;
        for (int i = 52; i <= 61; i++) {
            ENCODE_TABLE[i] = ((char) (48 + digitOffset));
            digitOffset++;
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
        }
    }

    /**
     * Compacts in place while keeping order and returns the kept count. Characters past that count
     * are stale, and decode never reads them.
     */
    private static int discardNonBase64Chars(final char c[]) {
        int j = 0;
        for (int i = 0, len = c.length; i < len; i++) {
            if (isDiscardableChar(c[i])) {
                continue;
            }
            c[j++] = c[i];
        }
        return j;
    }

    private static boolean isDiscardableChar(final char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }


}
