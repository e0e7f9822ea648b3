/*
 * Contract for writing product entries as XML and encoding bytes to text.
 */
package com.aspose.ocr.internal.http;

import java.util.Map;

interface LicenseWriter {
    void writeXml(StringBuilder sb, Map<String, String> products);

    String encode(byte[] data);
}
