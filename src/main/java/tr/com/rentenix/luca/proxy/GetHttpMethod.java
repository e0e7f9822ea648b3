/*
 * Builds the HttpMethod to send for a proxied request and URL.
 */
package tr.com.rentenix.luca.proxy;

import org.apache.commons.httpclient.HttpMethod;

public interface GetHttpMethod {
	HttpMethod method(ProxyHttpRequest request, String url);
}
