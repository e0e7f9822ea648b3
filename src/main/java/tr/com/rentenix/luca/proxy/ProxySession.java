/*
 * Per-session key-value store: get reads an attribute, and setAttribute stores one.
 */
package tr.com.rentenix.luca.proxy;

public interface ProxySession {
	Object get(String key);

	void setAttribute(String key, Object value);
}
