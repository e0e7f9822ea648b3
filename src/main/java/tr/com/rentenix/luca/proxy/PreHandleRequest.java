/*
 * Callback given the key, HttpClient, HttpMethod and proxy request; it returns nothing, so it acts
 * only by changing them.
 */
package tr.com.rentenix.luca.proxy;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;

public interface PreHandleRequest {
	void handle(String key, HttpClient client, HttpMethod method, ProxyHttpRequest request);
}
