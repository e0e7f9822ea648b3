/*
 * Static helpers shared by the proxy: console debug output, a blank-string test, session lookup,
 * JSON writing and decoding a stream into a String. Two Jackson mappers are built once in static
 * initializers and shared by every caller.
 */
package tr.com.rentenix.luca.proxy;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;

public class Util {

	public static void debug(String s) {
		System.out.println(s);
	}

	public static boolean isEmpty(String s) {
		// Whitespace-only strings count as empty, e.g. "  " gives true.
		return s == null || "".equals(s.trim());
	}

	public static Object get(ProxySession session, String key) {
		return session.get(key);
	}

	static ObjectMapper mapper = new ObjectMapper();
	public static final String TARIH_DD_MM_YYYY_HH_MM_SS = "dd/MM/yyyy HH:mm:ss";
	public static final String TARIH_DD_MM_YYYY = "dd/MM/yyyy";
	static {
		// This mapper ignores unknown JSON properties when reading and formats dates as dd/MM/yyyy
		// HH:mm:ss.
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		mapper.setDateFormat(new SimpleDateFormat(TARIH_DD_MM_YYYY_HH_MM_SS));
	}

	/**
	 * Pretty-prints with the same date format but keeps Jackson's default of failing on unknown
	 * properties.
	 */
	static ObjectMapper indentingMapper;
	static {
		indentingMapper = new ObjectMapper();
		indentingMapper.enable(SerializationFeature.INDENT_OUTPUT);
		indentingMapper.setDateFormat(new SimpleDateFormat(TARIH_DD_MM_YYYY_HH_MM_SS));
	}

	/**
	 * Serialization errors are printed and give a null result, so callers must check for null.
	 */
	public static String json(Object bean, boolean indent) {
		try {
			if (indent) {
				return indentingMapper.writeValueAsString(bean);
			} else {
				return mapper.writeValueAsString(bean);
			}
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String json(Object bean) {
		return json(bean, false);
	}

	public static String inputStream2String(InputStream is, int bufferSize, String charset) {
		final char[] buffer = new char[bufferSize];
		final StringBuffer out = new StringBuffer();
		// Only the exact string "UTF-8" is honoured. Any other name, such as "utf-8" or
		// "windows-1254", decodes as ISO-8859-9, and a null charset throws NullPointerException.
		String cs = charset.equals("UTF-8") ? "UTF-8" : "ISO-8859-9";
		try {
			Reader in = new InputStreamReader(is, cs);
			for (;;) {
				int rsz = in.read(buffer, 0, buffer.length);
				if (rsz < 0)
					break;
				out.append(buffer, 0, rsz);
			}
		} catch (UnsupportedEncodingException ex) {
		} catch (IOException ex) {
		}
		// Read errors are swallowed, so the result holds whatever was read before the failure,
		// possibly nothing.
		return out.toString();
	}
}
