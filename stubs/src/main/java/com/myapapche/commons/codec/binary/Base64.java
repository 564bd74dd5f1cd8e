/* Stand-in: commons-codec's Base64 repackaged as com.myapapche (that package is served by no registry). Hands on
 * to the served commons-codec. */
package com.myapapche.commons.codec.binary;

public class Base64 extends org.apache.commons.codec.binary.Base64 {
    public static String encodeBase64String(byte[] binaryData) {
        return org.apache.commons.codec.binary.Base64.encodeBase64String(binaryData);
    }
}
