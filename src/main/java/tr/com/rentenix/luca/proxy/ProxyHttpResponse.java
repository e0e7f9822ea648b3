/*
 * Marker type for the proxied response; it declares no methods.
 */
package tr.com.rentenix.luca.proxy;

public interface ProxyHttpResponse {
}
