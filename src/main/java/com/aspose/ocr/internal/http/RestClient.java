/*
 * Sends HTTPS requests to a configured base URL and returns the response body as one string.
 * request appends the path and the query parameters, lets the signer add request data, sets the
 * headers and payload for the method, and rejects every status other than 200, 201 or 202. For GET
 * it also sends a fresh nonce, and it accepts the body only if the server echoes that nonce and
 * sends a signature equal to the signer's encoding of the body, date and GUID. create configures
 * an instance and keeps the most recent one in a static field.
 */
package com.aspose.ocr.internal.http;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

/**
 *  RestClient - call REST API URLs
 */
class RestClient
{
	private String baseUrl = null;
	private LicenseWriter signer = null;
	/**
	 * This field is static, so setDebugMode on any instance changes it for all of them.
	 */
	private static boolean debugMode = false;
	private static RestClient lastInstance = null;

	protected static String METHOD_POST = "POST";
	protected static String METHOD_GET = "GET";
	protected static String METHOD_PUT = "PUT";
	protected static String METHOD_DELETE = "DELETE";

	public static RestClient create(LicenseWriter signer, String baseUrl, boolean isDebugMode)
	{
		RestClient inst = new RestClient();
		inst.setSigner(signer);

		// A null or empty base URL stays unset, which makes request fail with code 1005. One
		// trailing slash is stripped, so 'base/' becomes 'base' before the path is appended.
		if (baseUrl != null && baseUrl.length() > 0)
		{
			// remove "/" at the end of the base url
			if (baseUrl.substring(baseUrl.length()-1).equals("/"))
			{
				baseUrl = baseUrl.substring(0, baseUrl.length()-1);
			}
			inst.setBaseUrl(baseUrl);
		}
		inst.setDebugMode(isDebugMode);
		lastInstance = inst;
		return inst;

	}
	private void setSigner(LicenseWriter signer)
	{
		this.signer = signer;
	}
	private String getBaseUrl()
	{
		return this.baseUrl;
	}
	public void setBaseUrl(String baseUrl)
	{
		this.baseUrl = baseUrl;
	}
	public String request(String requestPath,String method, Map<String, String> params, String payload,Map<String, String> customHeadersMap) throws ServiceException, IOException
	{
		String result = "";
		HttpsURLConnection urlConnection = null;
		if (getBaseUrl() == null || getBaseUrl().length() == 0)
		{
			throw new ServiceException(1005, new String[] { getBaseUrl() });
		}
		StringBuilder uri = new StringBuilder(getBaseUrl()).append(requestPath);
		// Parameters are appended in the map's iteration order as key=value, the first after '?'
		// and the rest after '&', with no encoding here.
		if ( params.keySet().size() > 0)
		{
			int index = 0;
			for (String key : params.keySet())
			{
				String delim =  "&";
				if (index == 0)
				{
					delim = "?";
				}
				uri.append(delim).append(key).append("=").append(params.get(key));
				index++;
			}
		}
        HashMap<String, String> headers = new  HashMap<String, String>();
		if (method.equals(METHOD_GET) && signer != null)
		{
			// The signer receives the URI builder before it is parsed into a URL, so anything it
			// appends becomes part of the request.
			signer.writeXml(uri, headers);
		}
		URL myUrl= null;
		try
		{
			myUrl = new URL(uri.toString());
		}
		catch (Exception ex)
		{
			throw new ServiceException(0, ex.getMessage());
		}
		String guid = UUID.randomUUID().toString();
		// The nonce joins a timestamp at minute resolution (pattern MMddyyhhmm, 12-hour clock)
		// with a random UUID. The two parts are kept separately because the GET check below passes
		// them to signer.encode without the comma.
		String date = new SimpleDateFormat("MMddyyhhmm").format(Calendar.getInstance().getTime());
		String nonce = date + "," + guid;
		try{
			// If the URL is not https, this cast fails, and the generic handler reports that as
			// code 999.
			urlConnection = (HttpsURLConnection) myUrl.openConnection();
			urlConnection.setConnectTimeout(0);
			urlConnection.setRequestProperty("Content-Type", "application/xml");
            urlConnection.setRequestProperty("User-agent", VersionInfo.getVersion());
            if (method.equals(METHOD_GET))
            {
            	urlConnection.setRequestProperty("nonce", nonce);
				urlConnection.setRequestMethod("GET");
            }
			else if (method.equals(METHOD_POST))
            {
				String payloadEncoded = payload;
				// The signer derives headers from the payload, and they must be set before
				// getOutputStream opens the connection.
				this.applyHeaders(headers, urlConnection, payloadEncoded);
                urlConnection.setRequestMethod("POST");
				urlConnection.setDoOutput(true);
				OutputStream out = urlConnection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
				writer.write(payloadEncoded);
				writer.flush();
				writer.close();
            	out.close();
            }
            else if (method.equals(METHOD_PUT))
            {
				String payloadEncoded = payload;
				this.applyHeaders(headers, urlConnection, payloadEncoded);
                urlConnection.setRequestMethod("PUT");
				urlConnection.setDoOutput(true);
				OutputStream out = urlConnection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
				writer.write(payloadEncoded);
				writer.flush();
				writer.close();
            	out.close();
            }
            else if (method.equals(METHOD_DELETE))
            {
                urlConnection.setRequestMethod("DELETE");
            }
			// For statuses of 400 and above, getInputStream throws an IOException, which the
			// handler below turns into a ServiceException carrying the status code. Lines are
			// joined without separators, so the signed body has no line breaks.
			InputStream urlStream =  urlConnection.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(urlStream));
			StringBuilder strResult = new StringBuilder();
			String thisLine;
			while ((thisLine = in.readLine()) != null)
			{
				strResult.append(thisLine);
			}
			in.close();
			urlStream.close();
			int responseCode = urlConnection.getResponseCode();
            if (responseCode != 200 && responseCode != 202 && responseCode != 201)
            {
                throw new ServiceException(responseCode, strResult.toString());
			}
			result = strResult.toString();
			// check signature
            if (method.equals(METHOD_GET))
            {
            	// A missing or different nonce means the response does not match this request, so
            	// it is refused with 401.
            	String returnNonce = urlConnection.getHeaderField("nonce");
            	if ( returnNonce == null || !returnNonce.equals(nonce))
                {
                    throw new ServiceException(401, "not allowed");
                }
            	String signatureByWebService = urlConnection.getHeaderField("signature");
                if (signatureByWebService == null)
                {
                    throw new ServiceException(401, "not allowed");
                }
                byte[] data = result.getBytes("utf8");
                if ( data == null )
                {
                    throw new ServiceException(401, "not allowed");
                }
                byte[] dataDate = date.getBytes("utf8");
                byte[] dataGuid = guid.getBytes("utf8");
                // The signed data is the body bytes, then the date bytes, then the GUID bytes, all
                // in UTF-8 and with no separators.
                byte[] mergedData = new byte[data.length+dataDate.length+dataGuid.length];
                System.arraycopy(data, 0, mergedData, 0, data.length);
                System.arraycopy(dataDate, 0, mergedData, data.length, dataDate.length);
                System.arraycopy(dataGuid, 0, mergedData, data.length + dataDate.length, dataGuid.length);
 		    
                String encodedData =  signer.encode(mergedData);
 
                if ( !encodedData.equals(signatureByWebService)) {
                    throw new ServiceException(401, "not allowed");
                }
            }
		}
		catch(ServiceException ex)
        {
            // This clause is caught first, so ServiceExceptions thrown above pass through
            // unchanged instead of reaching the generic handlers.
            throw ex;
        }
        catch (IOException ex)
        {
			// When a connection exists, its response code is reported; otherwise the IOException
			// propagates unchanged.
			if (urlConnection != null)
			{
				int responseCode = urlConnection.getResponseCode();
				throw new ServiceException(responseCode, ex.getMessage());
			}
			throw ex;
        }
        catch (Exception ex)
        {
            throw new ServiceException(999, ex.getMessage());
        }
		return result;
	}
	private void applyHeaders(Map<String, String> headers, HttpsURLConnection urlConnection, Object payload)
	{
		// Without a signer, no extra headers are applied; otherwise the map is cleared first, so
		// only the headers the signer writes for this payload are sent.
		if ( signer != null)
		{
			headers.clear();
			signer.writeXml(new StringBuilder((String)payload), headers);
			for (String key : headers.keySet())
			{
				urlConnection.setRequestProperty(key, headers.get(key));
			}
		}
	}
	public static String orEmpty(String val)
	{
		if (val == null)
			val = "";
		return val;
	}
	public static String longToString(Long val)
	{
		return val.toString();
	}
	public void setDebugMode(boolean isDebug)
	{
		this.debugMode = isDebug;
	}
}
