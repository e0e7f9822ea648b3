/*
 * Callback given a key, the HttpMethod, a response object and the request/response pair, which
 * returns a boolean.
 */
package tr.com.rentenix.luca.proxy;

import org.apache.commons.httpclient.HttpMethod;

public interface HandleRequest {
	boolean handle(String key, HttpMethod post, Object hrepsonse, ProxyHttpRequest request,
			ProxyHttpResponse response);
}
