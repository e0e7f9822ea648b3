/*
 * Callback that maps a request parameter name and value to a string.
 */
package tr.com.rentenix.luca.proxy;

public interface HandleParam {
	String handle(String parameter, String value);
}
