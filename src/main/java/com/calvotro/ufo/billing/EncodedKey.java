package com.calvotro.ufo.billing;

class EncodedKey {
    // Base64-encoded public key, stored as bytes
    private static final byte[] encodedKey = "YOUR_BASE64_PUBLIC_KEY".getBytes();
    /**
     * Rebuilt from the bytes with the platform default charset.
     */
    public static final String key = new String(encodedKey);
}
