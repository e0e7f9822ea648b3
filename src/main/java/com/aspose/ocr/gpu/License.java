/*
 * Reads a license document from a stream, a file stream or a path, decodes it as UTF-8 and passes
 * the text to validateLicense, which sets the shared static flag that isValid reports. Validation
 * first verifies an RSA signature over the Data element. The public modulus comes from one of four
 * embedded keys, chosen by product family and signature length. It then checks the edition, the
 * product name, a signed serial-number blacklist from bundled resources, and the subscription date
 * against a fixed reference date. Every setLicense overload clears the flag under the class lock
 * before doing anything else, so a call that throws leaves isValid false.
 */
package com.aspose.ocr.gpu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

public class License {
    /**
     * Outcome of the most recent setLicense call; it becomes true only at the end of
     * validateLicense, when both the license signature and the blacklist signature verify.
     */
    private static boolean valid = false;

    /**
     * Collects the whole stream in 4-byte chunks and does not close it. A null stream throws
     * IllegalArgumentException after the flag is cleared. On a read error a message is printed and
     * validation still runs on whatever text was decoded, which is the initial empty string if
     * decoding never happened.
     */
    public static void setLicense(InputStream stream) {
        synchronized (License.class) {
            // Cleared before any check, so any exception thrown further down leaves no earlier
            // license accepted.
            valid = false;
            if (stream == null) throw new IllegalArgumentException("Stream is empty.");
            String xmlString = "";
            try {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[4];
                // read returns -1 only at end of stream, and each pass appends exactly the count
                // of bytes read, so short reads are handled.
                for (int length; (length = stream.read(buffer, 0, buffer.length)) != -1; ) {
                    result.write(buffer, 0, length);
                }
                result.flush();
                buffer = result.toByteArray();
                // Decoding once after all bytes are gathered avoids splitting a multi-byte UTF-8
                // character across chunk boundaries.
                xmlString = new String(buffer, "UTF-8");
            } catch (IOException e) {
                System.out.println("Error");
            }
            valid = validateLicense(xmlString);
        }
    }

    /**
     * Same flow as the InputStream overload but with a 4000-byte buffer; the compiler picks this
     * overload whenever the argument's static type is FileInputStream.
     */
    public static void setLicense(FileInputStream stream) {

        synchronized (License.class) {
            valid = false;
            if (stream == null) throw new IllegalArgumentException("Stream is empty.");
            String xmlString = "";
            try {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[4000];
                for (int length; (length = stream.read(buffer, 0, buffer.length)) != -1; ) {
                    result.write(buffer, 0, length);
                }
                buffer = result.toByteArray();
                xmlString = new String(buffer, "UTF-8");
            } catch (IOException e) {
                System.out.println("Error");
            }
            valid = validateLicense(xmlString);
        }
    }

    /**
     * Reads the file in one call. A null path throws NullPointerException from isEmpty rather than
     * IllegalArgumentException. A missing or unreadable file prints a message and validation runs
     * on the empty initial string.
     */
    public static void setLicense(String licensePath) {
        synchronized (License.class) {
            valid = false;
            if (licensePath.isEmpty()) throw new IllegalArgumentException("Path to license is empty.");
            String licenseString = "";
            try {
                byte[] b = Files.readAllBytes(new File(licensePath).toPath());
                licenseString = new String(b, "UTF-8");
            } catch (IOException e) {
                System.out.println("Error");
            }
            valid = validateLicense(licenseString);
        }
    }

    /**
     * Returns true only when both signature checks pass. It throws IllegalArgumentException for a
     * wrong edition, an unlisted product, a blacklisted serial, missing expiry values or a key
     * setup failure. It throws IllegalStateException when the subscription date is before the
     * reference date. It also writes the flag directly, but the caller overwrites it with the
     * return value.
     */
    private static boolean validateLicense(String xml) {
        valid = false;
        String data = XmlHelper.getFirstValueByTag(xml, "Data", true);
        String signature = XmlHelper.getFirstValueByTag(xml, "Signature");
        // The decoded signature length drives both key choice and algorithm: 128 bytes selects the
        // shorter key and SHA1withRSA in verifySignature, and any other length selects the longer
        // key and SHA256withRSA.
        byte[] signatureArray = Base64.getDecoder().decode(signature);
        ArrayList<String> products = XmlHelper.getValuesByTag(xml, "Product");
        boolean conholdate = false;
        String conholdateKey = "";
        // A case-insensitive substring search over every Product value for a fixed marker picks
        // which pair of keys is used, here and again for the blacklist.
        for (String item : products) {
            if (item.toUpperCase().indexOf("CONHOLDATE") != -1) {
                conholdate = true;
                break;
            }
        }
        // Four Base64-encoded RSA moduli, one for each combination of product family and signature
        // size; the public exponent is supplied separately in verifySignature.
        if (conholdate) {
            if (signatureArray.length == 128) {
                conholdateKey = "qKFqqhFovZvEYCHeD3N8Oy+AuxrOA8cVvIl4u4qIBMQlzejGyXkiTUjoryuzlhlS2bG80FGmFsH+wUKbYiEkW/4zseZCV/Ej/usbu6yHACQKO/SCy3pYw68Pcv901pvywUnoaYCI2ccCG29+XM+FwpFQuiPb2H7YbI/++SQs6Hk=";
            } else {
                conholdateKey = "x4AOFKpnBWg6cQTctH3H9zUAX0e6ywkSj9dDMKdPMotMl2AnBhkGBd1M2v3f9fl7xglsCp+KdCHBRAPxDqXy0WCbPfSbrv+whO8ZFsT0AVleXEMJ5GmyzObaQPH7offEIxxSwjXsmV9H4xVAZUCiGamd8fEWsd+6KbmMbXDanOoNOAl7HKJziWxylg+PicQF8X29dZrG4Rq9H6Ew8bg7frbqcMh/+8Kozz5xZgctEiQNYgvY6cc9NQai4pzhf34ONal/DT7vobEON+HHOt6jzVMHlzsQ3UdciwziFD9m7QdVhhbbSgKb57V/M7ZV0KbL168nanic34VgeuNg6giuEw==";
            }
        } else {
            if (signatureArray.length == 128) {
                conholdateKey = "0nRuwNEddXwLfXB7pw66G71MS93gW8mNzJ7vuh3Sf4VAEOBfpxtHLCotymv1PoeukxYe31K441Ivq0Pkvx1yZZG4O1KCv3Omdbs7uqzUB4xXHlOub4VsTODzDJ5MWHqlRCB1HHcGjlyT2sVGiovLt0Grvqw5+QXBuinoBY0suX0=";
            } else {
                conholdateKey = "3ki45T6C4lt12J5MbKfrADBCZcE8OTefdngc9IDKg+lzCGYLuxJFDt16awhJFnA23sX+kQ4/eZQ5pNAYjc+ZJ0+pWwvQR4h8GJ3eWvecdFs7KSWwNmFXZCSN+sbrxwEjzzns1kIHuLNf5r+Zaggns+8rqXR19RSJBOcuFqVipIHv56lF53Hc+hx+y9URIaadO1W8dkTqgwExyfjnbDOaCBEH0CqUL1YIICS/wIUTEKhM0ZlwEcIcHl8XTHLVx96DMX4bbVajj78L4KzevQc442DX28KGDJTveEB1pSKWsr0d4FTx7wKS36RBnWv5lwsRErtTZb5ciVIG1iIJrp87VQ==";
            }
        }
        // The result is held until the end, so the edition, product, blacklist and date checks
        // below can still throw even when the signature is good.
        boolean signCheck = verifySignature(data, signatureArray, Base64.getDecoder().decode(conholdateKey));
        String editionType = XmlHelper.getFirstValueByTag(xml, "EditionType");
        // Only two edition values are accepted, compared case-insensitively.
        if (!(editionType.equalsIgnoreCase("Enterprise") || editionType.equalsIgnoreCase("Professional")))
            throw new IllegalArgumentException("Invalid edition type.");
        boolean productValid = false;
        // Unlike the marker search above, these matches are exact and case-sensitive; one matching
        // Product element is enough.
        for (String item : products) {
            if (item.equals("Aspose.Total") || item.equals("Aspose.Total for Java") || item.equals("Aspose.Total Product Family") || item.equals("Aspose.OCR for Java") || item.equals("Aspose.OCR Product Family") || item.equals("Conholdate.Total") || item.equals("Conholdate.Total for Java") || item.equals("Conholdate.Total Product Family")) {
                productValid = true;
                break;
            }
        }
        if (!productValid) throw new IllegalArgumentException("The license is not valid for this product.");

        // The blacklist document is built from bundled bytes using the platform default charset.
        // The product-family flag is passed along so the blacklist's own signature is checked with
        // the matching key pair.
        boolean serialNumberCheck = checkSerialNumber(XmlHelper.getFirstValueByTag(xml, "SerialNumber"), new String(ModelResources.Bundled.licenseBlackList), conholdate);
        String subscriptionExpiry = XmlHelper.getFirstValueByTag(xml, "SubscriptionExpiry");
        String licenseExpiry = XmlHelper.getFirstValueByTag(xml, "LicenseExpiry");
        String expiryString = subscriptionExpiry + licenseExpiry;
        // The concatenation is empty only when both expiry values are empty.
        if (expiryString.isEmpty()) throw new IllegalArgumentException("Expiry termination license invalid.");

        if (licenseExpiry.compareToIgnoreCase(subscriptionExpiry) == 1) expiryString = licenseExpiry;
        else expiryString = subscriptionExpiry;

        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyyMMdd");
        LocalDateTime now = LocalDateTime.now();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);

        Date datee = null;
        try {
            // Parses the subscription value as yyyyMMdd, so "20240131" becomes 31 January of that
            // year; a parse failure prints a stack trace and leaves the date null.
            datee = dateFormat.parse(subscriptionExpiry);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        Date datee2 = null;
        try {
            datee2 = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH).parse("2023.10.26");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String msg1 = new String(new byte[]{84, 104, 101, 32, 115, 117, 98, 115, 99, 114, 105, 112, 116, 105, 111, 110, 32, 105, 110, 99, 108, 117, 100, 101, 100, 32, 105, 110, 32, 116, 104, 105, 115, 32, 108, 105, 99, 101, 110, 115, 101, 32, 97, 108, 108, 111, 119, 115, 32, 102, 114, 101, 101, 32, 117, 112, 103, 114, 97, 100, 101, 115, 32, 117, 110, 116, 105, 108, 32});
        // When the fixed reference date is later than the subscription date, the call fails with a
        // message assembled from byte-array text fragments and both dates formatted in English as
        // dd MMM yyyy.
        if (datee2.after(datee)) {
            throw new IllegalStateException(msg1 + new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(datee) + ", " + new String(new byte[]{98, 117, 116, 32, 116, 104, 105, 115, 32, 118, 101, 114, 115, 105, 111, 110, 32, 111, 102, 32, 116, 104, 101, 32, 112, 114, 111, 100, 117, 99, 116, 32, 119, 97, 115, 32, 114, 101, 108, 101, 97, 115, 101, 100, 32, 111, 110, 32}) + new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(datee2) + ". " + new String(new byte[]{80, 108, 101, 97, 115, 101, 32, 114, 101, 110, 101, 119, 32, 116, 104, 101, 32, 115, 117, 98, 115, 99, 114, 105, 112, 116, 105, 111, 110, 32, 111, 114, 32, 117, 115, 101, 32, 97, 32, 112, 114, 101, 118, 105, 111, 117, 115, 32, 118, 101, 114, 115, 105, 111, 110, 32, 111, 102, 32, 116, 104, 101, 32, 112, 114, 111, 100, 117, 99, 116, 46}));
        }
        // Both flags are already computed, so the non-short-circuit operator behaves the same as
        // && here.
        if (signCheck & serialNumberCheck) valid = true;

        return valid;
    }

    /**
     * Reports the last setLicense outcome; it is false before any call and after any call that
     * threw.
     */
    public static boolean isValid() {
        return valid;
    }

    /**
     * Verifies the blacklist document's own signature using the same key selection as the license.
     * It then throws if the serial number exactly equals any SN value, whether or not that
     * signature verified. It returns only the blacklist signature result.
     */
    private static boolean checkSerialNumber(String serialNumber, String xml, boolean conholdate) {
        ArrayList<String> blackList = XmlHelper.getValuesByTag(xml, "SN");
        String data = XmlHelper.getFirstValueByTag(xml, "Data", true);
        String signature = XmlHelper.getFirstValueByTag(xml, "Signature");
        byte[] signatureArray = Base64.getDecoder().decode(signature);
        String conholdateKey = "";
        if (conholdate) {
            if (signatureArray.length == 128) {
                conholdateKey = "qKFqqhFovZvEYCHeD3N8Oy+AuxrOA8cVvIl4u4qIBMQlzejGyXkiTUjoryuzlhlS2bG80FGmFsH+wUKbYiEkW/4zseZCV/Ej/usbu6yHACQKO/SCy3pYw68Pcv901pvywUnoaYCI2ccCG29+XM+FwpFQuiPb2H7YbI/++SQs6Hk=";
            } else {
                conholdateKey = "x4AOFKpnBWg6cQTctH3H9zUAX0e6ywkSj9dDMKdPMotMl2AnBhkGBd1M2v3f9fl7xglsCp+KdCHBRAPxDqXy0WCbPfSbrv+whO8ZFsT0AVleXEMJ5GmyzObaQPH7offEIxxSwjXsmV9H4xVAZUCiGamd8fEWsd+6KbmMbXDanOoNOAl7HKJziWxylg+PicQF8X29dZrG4Rq9H6Ew8bg7frbqcMh/+8Kozz5xZgctEiQNYgvY6cc9NQai4pzhf34ONal/DT7vobEON+HHOt6jzVMHlzsQ3UdciwziFD9m7QdVhhbbSgKb57V/M7ZV0KbL168nanic34VgeuNg6giuEw==";
            }
        } else {
            if (signatureArray.length == 128) {
                conholdateKey = "0nRuwNEddXwLfXB7pw66G71MS93gW8mNzJ7vuh3Sf4VAEOBfpxtHLCotymv1PoeukxYe31K441Ivq0Pkvx1yZZG4O1KCv3Omdbs7uqzUB4xXHlOub4VsTODzDJ5MWHqlRCB1HHcGjlyT2sVGiovLt0Grvqw5+QXBuinoBY0suX0=";
            } else {
                conholdateKey = "3ki45T6C4lt12J5MbKfrADBCZcE8OTefdngc9IDKg+lzCGYLuxJFDt16awhJFnA23sX+kQ4/eZQ5pNAYjc+ZJ0+pWwvQR4h8GJ3eWvecdFs7KSWwNmFXZCSN+sbrxwEjzzns1kIHuLNf5r+Zaggns+8rqXR19RSJBOcuFqVipIHv56lF53Hc+hx+y9URIaadO1W8dkTqgwExyfjnbDOaCBEH0CqUL1YIICS/wIUTEKhM0ZlwEcIcHl8XTHLVx96DMX4bbVajj78L4KzevQc442DX28KGDJTveEB1pSKWsr0d4FTx7wKS36RBnWv5lwsRErtTZb5ciVIG1iIJrp87VQ==";
            }
        }
        boolean signCheck = verifySignature(data, signatureArray, Base64.getDecoder().decode(conholdateKey));
        if (blackList.contains(serialNumber))
            throw new IllegalArgumentException("The license in blacklist.");
        return signCheck;
    }

    /**
     * Builds an RSA public key from the raw modulus bytes and the standard exponent 65537, which
     * is Base64 "AQAB". It verifies with SHA1withRSA for 128-byte signatures and SHA256withRSA for
     * all other lengths.
     */
    private static boolean verifySignature(String data, byte[] signature, byte[] key) {

        String kex = toHex(key);
        String exponent = "AQAB";
        byte[] a = Base64.getDecoder().decode(exponent);
        exponent = toHex(a);
        // The single-argument radix constructor treats the hex text as unsigned, so a leading byte
        // of 0x80 or more still yields a positive modulus.
        BigInteger modulus = new BigInteger(kex, 16);
        BigInteger publicExponent = new BigInteger(exponent, 16);
        RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(modulus, publicExponent);
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey pub = keyFactory.generatePublic(rsaPublicKeySpec);
            Signature signRSA;
            if (signature.length == 128) signRSA = Signature.getInstance("SHA1withRSA");
            else {
                signRSA = Signature.getInstance("SHA256withRSA");
            }
            signRSA.initVerify(pub);
            // Each data byte is followed by a zero byte, so "AB" is fed as 41 00 42 00. The buffer
            // holds exactly two bytes per char, so a char that encodes to several bytes overflows
            // it, and the catch below reports that as IllegalArgumentException.
            ByteBuffer buffer = ByteBuffer.allocate(data.length() * 2);
            byte[] dataBytes = data.getBytes();
            for (byte b : dataBytes) {
                buffer.put(b);
                buffer.put((byte) 0);
            }
            signRSA.update(buffer.array());
            boolean verified = signRSA.verify(signature);
            return verified;
        } catch (Exception ex) {
            throw new IllegalArgumentException("Failed to check license.");
        }
    }

    /**
     * Writes two lowercase hex digits per byte, with negative bytes formatted unsigned, so {0x01,
     * (byte)0xAB} gives "01ab".
     */
    private static String toHex(byte[] values) {
        String out = "";
        for (int i = 0; i < values.length; i++) {
            out += String.format("%02x", values[i]);
        }
        return out;
    }
}
