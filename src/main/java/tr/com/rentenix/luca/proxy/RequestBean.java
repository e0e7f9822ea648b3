/*
 * Holds the settings for one proxied target: the target url, the response content type and
 * encoding, ordered text replacement maps and optional hooks. method builds the outgoing
 * HttpMethod, and prepare hands that method and the client to the pre-hook. handle passes an
 * upstream reply to the request hook, and handleParam lets a hook rewrite a parameter value. Each
 * hook is optional; when a hook is absent, values pass through unchanged or true is returned.
 */
package tr.com.rentenix.luca.proxy;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

public class RequestBean {
	private String url;
	private String contentType = "text/html; charset=UTF-8";
	/**
	 * Null unless set, and the getter returns it as is, so readers must cope with null.
	 */
	private String encoding = null;

	public Map getReplace() {
		return replace;
	}

	public void setReplace(Map replace) {
		this.replace = replace;
	}

	private HandleParam handleParam;
	/**
	 * A LinkedHashMap keeps insertion order, so iteration sees entries in the order put or putAll
	 * added them; setReplace swaps in the caller's map instead.
	 */
	private Map replace = new LinkedHashMap();

	/**
	 * Returns the value previously stored under key, or null.
	 */
	public Object put(String key, String value) {
		return replace.put(key, value);
	}

	/**
	 * Ordered like replace; here it is only reachable through its getter and setter.
	 */
	private Map regreplace = new LinkedHashMap();

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void putAll(Map t) {
		this.replace.putAll(t);
	}

	public Map getRegreplace() {
		return regreplace;
	}

	public void setRegreplace(Map regreplace) {
		this.regreplace = regreplace;
	}

	private HandleRequest handle;

	/**
	 * Returns true when no HandleRequest is set, so a missing hook accepts the reply; otherwise
	 * the hook's answer is returned.
	 */
	public boolean handle(String key, HttpMethod post, Object hrepsonse, ProxyHttpRequest request,
			ProxyHttpResponse response) {
		if (handle != null) {
			return handle.handle(key, post, hrepsonse, request, response);
		}
		return true;
	}

	public HandleRequest getHandle() {
		return handle;
	}

	public void setHandle(HandleRequest handle) {
		this.handle = handle;
	}

	private PreHandleRequest pre;

	public void setPreHandle(PreHandleRequest handle) {
		this.pre = handle;
	}

	public void prepare(String key, HttpClient client, HttpMethod post, ProxyHttpRequest request) {
		if (this.pre != null)
			pre.handle(key, client, post, request);
	}

	GetHttpMethod method = null;

	/**
	 * A GetHttpMethod set through setMethod decides alone. Without one, autoMethod false (the
	 * default) always gives a PostMethod. With autoMethod true, a PostMethod comes only for an
	 * exact "POST", so "post" or "PUT" get a GetMethod.
	 */
	public HttpMethod method(ProxyHttpRequest request, String url) {
		if (this.method == null) {
			if (autoMethod) {
				if ("POST".equals(request.getMethod())) {
					PostMethod post = new PostMethod(url);
					return post;
				} else {
					GetMethod get = new GetMethod(url);
					return get;
				}
			} else {
				return new PostMethod(url);
			}
		}
		return this.method.method(request, url);
	}

	public void setMethod(GetHttpMethod method) {
		this.method = method;
	}

	/**
	 * String overload, picked at compile time when the reply is typed as String; it has the same
	 * true default as the Object version.
	 */
	public boolean handle(String key, HttpMethod post, String hresponse, ProxyHttpRequest request,
			ProxyHttpResponse response) {
		if (handle != null) {
			return handle.handle(key, post, hresponse, request, response);
		}
		return true;
	}

	/**
	 * Without a HandleParam the value passes through, e.g. handleParam("q", "abc") returns "abc".
	 */
	public String handleParam(String parameter, String value) {
		if (this.handleParam != null)
			return this.handleParam.handle(parameter, value);
		else
			return value;
	}

	public HandleParam getHandleParam() {
		return handleParam;
	}

	public void setHandleParam(HandleParam handleParam) {
		this.handleParam = handleParam;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	private boolean autoMethod = false;

	public boolean isAutoMethod() {
		return autoMethod;
	}

	public void setAutoMethod(boolean autoMethod) {
		this.autoMethod = autoMethod;
	}

}
