/*
 * The proxied request as callbacks see it: its HTTP method name and session.
 */
package tr.com.rentenix.luca.proxy;

public interface ProxyHttpRequest {
	String getMethod();

	ProxySession getSession();
}
