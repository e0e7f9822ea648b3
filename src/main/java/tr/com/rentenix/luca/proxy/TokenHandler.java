/*
 * Reads a token out of an upstream HTML reply and stores it in the session as EBYN_TOKEN. It
 * always returns true, so this handler never rejects a reply.
 */
package tr.com.rentenix.luca.proxy;

import org.apache.commons.httpclient.HttpMethod;

public class TokenHandler implements HandleRequest {

	@Override
	public boolean handle(String key, HttpMethod post, Object hrepsonse, ProxyHttpRequest request,
			ProxyHttpResponse response) {
		// A reply that is not a String fails this cast with ClassCastException.
		String cevap = (String) hrepsonse;
		Object token = parseToken(cevap);
		if (token != null) {
			request.getSession().setAttribute("EBYN_TOKEN", token);
		}
		return true;
	}

	// the token is read from the hidden input on the 15th line of the response
	private String parseToken(String cevap) {
		String[] lines = cevap.split("\n");
		int s1 = " <input type=\"hidden\" name=\"TOKEN\" id=\"TOKEN\" value=\"".length();
		// The token runs from the end of the prefix length to three characters before the line's
		// end.
		int s2 = lines[14].length() - 3;
		if (lines[14].length() >= s1 && lines[14].length() >= s2) {
			return lines[14].substring(s1, s2);
		}
		return null;
	}

}
