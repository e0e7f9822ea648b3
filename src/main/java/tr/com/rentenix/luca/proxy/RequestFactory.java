/*
 * Builds a registry that maps string keys such as "gibSirket:captcha" to RequestBean objects, each
 * describing how one page of an external government site is fetched and rewritten when it is
 * served through the local jqRequest.do endpoint. The private constructor runs one setup method
 * per site. Each setup method fills local tables of text pairs, and for some sites regex pairs,
 * that turn site-relative links into absolute upstream addresses or into jqRequest.do links
 * carrying a _u key, then registers beans that reuse those tables. Some beans also carry anonymous
 * callbacks that pick the HTTP method and target URL, edit the outgoing method before it is sent,
 * or act on the upstream response. Callers obtain the registry through getInstance and look beans
 * up with get.
 */
package tr.com.rentenix.luca.proxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.util.EncodingUtil;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The raw Map and HashSet types used throughout the setup methods are what the unchecked and
 * rawtypes suppressions cover.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class RequestFactory {
	// Base address of the local endpoint. It is concatenated into many strings while the
	// constructor runs, so a change made after an instance exists only reaches beans built by a
	// later construction, which getInstance performs on every call unless target.env is live.
	public static String	LUCA_URL		= "http://localhost:15822/Luca/";
	// Prefix placed before the javascript/proxy/... script paths that WPEB, sigortaliTescil,
	// isverenSgk and khk687 inject; like LUCA_URL it is read once per construction.
	public static String	LUCA_SERVER_URL	= "";

	// Registry cached by getInstance; it is replaced on each call outside the live environment.
	private static RequestFactory instance = null;
	// Table from keys of the form site:page to RequestBean, filled only by the setup methods the
	// constructor calls; get returns null for a key that no setup method registered.
	private Map map = new HashMap();
	
	
	// Each setup call registers beans under its own key prefix, and no key is registered twice
	// across these calls, so their order does not change the resulting table. The pair tables are
	// local variables of each call, so one site's pairs never reach another site's beans.
	private RequestFactory(){
		gibResen();
		sigortaliTescil();
		gibSirket();
		ebeyannameSirket();
		ebeyanname();
		ebildirgeEski();
		WPEB();
		yersizTesvik();
		evizite();
		ebildirgeV2();
		isverenSgk();
		khk687();
		mufredatKarti();
	}
	
	// Registers five EBildirgeV2 beans: the entry page, its script file, the PG image, and generic
	// .action and .jsp beans whose real path travels in the _page parameter. The plain pairs in
	// all and the regex pairs in allReg are copied into every bean except the image bean, and the
	// script bean adds one pair of its own.
	private void ebildirgeV2(){
		// LinkedHashMap keeps these pairs in the order written: the relative /EBildirgeV2/scripts/
		// prefix is made absolute first, and a later pair matches the absolute benimScripts.v1.js
		// address that this produces, a chain that holds only when the pairs are applied in
		// insertion order.
		Map all = new LinkedHashMap();
		all.put("/EBildirgeV2/images/", "https://ebildirge.sgk.gov.tr/EBildirgeV2/images/");
		all.put("/EBildirgeV2/style/", "https://ebildirge.sgk.gov.tr/EBildirgeV2/style/");
		all.put("/EBildirgeV2/scripts/", "https://ebildirge.sgk.gov.tr/EBildirgeV2/scripts/");
		all.put("https://ebildirge.sgk.gov.tr/EBildirgeV2/scripts/benimScripts.v1.js", LUCA_URL + "jqRequest.do?#KEY#&_u=EBildirgeV2:benimScripts");
		all.put("/EBildirgeV2/PG", LUCA_URL + "jqRequest.do?#KEY#&_u=EBildirgeV2:PG");
		// After the previous pair turns /EBildirgeV2/PG into a jqRequest.do link ending in
		// _u=EBildirgeV2:PG, the page script still appends "?' + (new Date).getTime()"; this pair
		// turns that second '?' into '&', so the timestamp becomes one more query parameter.
		all.put("EBildirgeV2:PG?' + (new Date).getTime())", "EBildirgeV2:PG&' + (new Date).getTime())");
		// Sends the PDF form to a frame named llfrm instead of the popup name held in popName.
		all.put("pdfFormId.target = popName;", "pdfFormId.target = 'llfrm';");
		// A statement such as "pdfPopupPencere = window.open(u, n);" becomes "pdfPopupPencere =
		// window; //(u, n);", so the variable points at the current window and the rest of that
		// line is commented out.
		all.put("pdfPopupPencere = window.open", "pdfPopupPencere = window; //");
		
		Map allReg = new LinkedHashMap();
		// Any link to /EBildirgeV2/<path>.action becomes a jqRequest.do link with _page set to the
		// path. For example /EBildirgeV2/liste/goster.action gives _page=liste/goster. The
		// character class excludes dots, so the captured path can hold slashes but no '.'.
		allReg.put("/EBildirgeV2/([^\\.]+)\\.action", LUCA_URL + "jqRequest.do?#KEY#&_u=EBildirgeV2:action&_page=$1");
		allReg.put("/EBildirgeV2/([^\\.]+)\\.jsp", LUCA_URL + "jqRequest.do?#KEY#&_u=EBildirgeV2:jsp&_page=$1");
		
		
		// Only the entry bean runs a ClearSessionHandler before its upstream call.
		ClearSessionHandler clearSessionHandler = new ClearSessionHandler();
		RequestBean req=new RequestBean();
		req.setPreHandle(clearSessionHandler);
		req.setUrl("https://ebildirge.sgk.gov.tr/EBildirgeV2");
		req.putAll(all);
		req.getRegreplace().putAll(allReg);
		map.put("EBildirgeV2:ana", req);

		req=new RequestBean();
		req.setUrl("https://ebildirge.sgk.gov.tr/EBildirgeV2/scripts/benimScripts.v1.js");
		req.putAll(all);
		req.getRegreplace().putAll(allReg);
		// Only this script bean swaps contextOff(); for a commented-out call followed by
		// parent.handle(), so the parent frame is called where the page would have run contextOff.
		req.put("contextOff();", "//contextOff();\n\tparent.handle();");
		map.put("EBildirgeV2:benimScripts", req);

		req=new RequestBean();
		// The image bean gets no rewrite pairs and declares image/jpeg as its content type.
		req.setContentType("image/jpeg");
		req.setUrl("https://ebildirge.sgk.gov.tr/EBildirgeV2/PG");
		map.put("EBildirgeV2:PG", req);

		// Response handler of EBildirgeV2:action. When _save is anything but "1" it returns true
		// without touching the response. When _save is "1" it writes a small HTML page whose
		// script calls parent.parent.next, current or stop, flushes it and returns false, so every
		// save request ends with one of those three calls.
		HandleRequest saveFileHandler = new HandleRequest() {
			@Override
			public boolean handle(String key, HttpMethod post, Object hrepsonse, ProxyHttpRequest request, ProxyHttpResponse response) {
				if ("1".equals(request.getParameter("_save"))){
					Util.debug( "*************");
					// tur starts as hizmet_listesi and becomes tahakkuk only when the tip
					// parameter contains "Tahakkuk"; tip=TahakkukFisi gives tahakkuk, while a
					// missing tip keeps hizmet_listesi.
					String tur = "hizmet_listesi";
					String tip = request.getParameter("tip");
					if (tip != null && tip.contains("Tahakkuk")){
						tur = "tahakkuk";
					}
					byte[] pdf = null;
					try{
						// A String body means the upstream did not answer with bytes. The one
						// fixed server message ends the request with next('hata'), and any other
						// text becomes an exception whose message reaches the parent through
						// current(...).
						if (hrepsonse instanceof String ){
							Util.debug( (String)hrepsonse);
							if ( ((String) hrepsonse).contains("Sistemsel bir sorun ile kar\u015f\u0131la\u015f\u0131ld\u0131. L\u00fctfen i\u015fleminizi yeniden deneyiniz.")){
								response.setHeader("Content-Disposition", "");
								response.setHeader("Content-Type", "text/html");
								response.getWriter().println( "<html><head><script>parent.parent.next('hata');</script></head></html>");
								response.flushBuffer();
								return false;
							}else{
								throw new RuntimeException( "Cevap PDF olarak al\u0131namad\u0131.");
							}
						}
						// Any body that is neither a String nor a byte array fails this cast with
						// ClassCastException, which the catch below reports the same way as the
						// thrown RuntimeException.
						pdf = (byte[])hrepsonse;
					}catch(Exception e){
						e.printStackTrace();
						response.setHeader("Content-Disposition", "");
						response.setHeader("Content-Type", "text/html");
						response.getWriter().println( "<html><head><script>parent.parent.current('" + e.getMessage() + "');</script></head></html>");
						response.flushBuffer();
						return false;
					}
					String kanunNo = request.getParameter("_kanun_no");
					String islemId = request.getParameter("_islem_id");
					String islem = request.getParameter("_islem");
					// kanunNo falls back to "00000" when it is the literal "&nbsp;", is empty by
					// Util.isEmpty, or starts with char 160, which is the Unicode non-breaking
					// space.
					if ("&nbsp;".equals(kanunNo) || Util.isEmpty(kanunNo) || kanunNo.charAt(0) == 160){
						kanunNo="00000";
					}
					// The session set under "sgk_files" is created lazily on the first save and
					// collects the absolute path of every temp PDF written for that session across
					// requests.
					@SuppressWarnings("unchecked")
					Set<String> files = (Set<String>) Util.get(request.getSession(), "sgk_files");
					if (files == null) {
						files = new HashSet();
						request.getSession().setAttribute("sgk_files", files);
					}
					Object ret = null;
					try{
						// The path is added to the session set before the bytes are written, so a
						// write that fails still leaves its path recorded.
						File file = File.createTempFile("sgk_pdf_", ".pdf");
						files.add(file.getAbsolutePath());
						FileUtils.writeByteArrayToFile(file, pdf);
						if (!Util.isEmpty(islemId) && !"tahakkuk".equals(tur) && "hizmet_listesi".equals(tur)){
							
						}
						// With _islem=hizmet and a tip containing Tahakkuk, tur is tahakkuk, so
						// this throws and the RuntimeException catch below ends the request with
						// stop('tanımsız tur. (tahakkuk)').
						if ("hizmet".equals(islem) && !"hizmet_listesi".equals(tur)  ){
							throw new RuntimeException("tan\u0131ms\u0131z tur. (" + tur + ")");
						}
					}catch(RuntimeException e){
						response.setHeader("Content-Disposition", "");
						response.setHeader("Content-Type", "text/html");
						response.getWriter().println( "<html><head><script>parent.parent.stop('" + e.getMessage() + "');</script></head></html>");
						response.flushBuffer();
						return false;
					}catch (IOException e) {
						e.printStackTrace();
					}
					Util.debug( "*************");
					// Content-Disposition is blanked and the type forced to text/html so the reply
					// is rendered as the small script page rather than saved.
					response.setHeader("Content-Disposition", "");
					response.setHeader("Content-Type", "text/html");
					// The argument passed to next is Util.json(ret) when ret is non-null and the
					// bare word null otherwise.
					String json = ret != null ? Util.json(ret): null;
					response.getWriter().println( "<html><head><script>parent.parent.next(" + json + ");</script></head></html>");
					response.flushBuffer();
					return false;
				}
				return true;
			}
		};
		// Generic action bean: the saveFileHandler above sees its responses, and the method
		// callback builds the upstream address from _page.
		req=new RequestBean();
		req.setUrl("https://ebildirge.sgk.gov.tr/EBildirgeV2/");
		req.setHandle(saveFileHandler);
		req.setMethod(new GetHttpMethod() {
			@Override
			public HttpMethod method(ProxyHttpRequest request, String url) {
				String page = request.getParameter("_page");
				PostMethod post = new PostMethod(url + page + ".action");
				return post;
			}
		});
		req.putAll(all);
		req.getRegreplace().putAll(allReg);
		map.put("EBildirgeV2:action", req);
		

		// Same scheme as the action bean but with ".jsp" and no response handler.
		req=new RequestBean();
		req.setUrl("https://ebildirge.sgk.gov.tr/EBildirgeV2/");
		req.setMethod(new GetHttpMethod() {
			@Override
			public HttpMethod method(ProxyHttpRequest request, String url) {
				String page = request.getParameter("_page");
				PostMethod post = new PostMethod(url + page + ".jsp");
				return post;
			}
		});
		req.putAll(all);
		req.getRegreplace().putAll(allReg);
		map.put("EBildirgeV2:jsp", req);
	
	}
	
	
	// Registers the WPEB beans: login entry, captcha, generic amp and jsp pages, PDF downloads and
	// logout. One GetHttpMethod instance, defined below, serves the amp, jsp and pdf beans, and
	// builds a multipart upload, a GET with a filtered query, or a bare POST depending on _page.
	private void WPEB(){
		
		
		Map all = new LinkedHashMap();
		
		all.put("/WPEB", 							"https://ebildirge.sgk.gov.tr/WPEB");
		// Targets here are relative "jqRequest.do?..." strings without LUCA_URL, so the browser
		// resolves them against the address of the page being served, which is itself a
		// jqRequest.do address.
		all.put("https://ebildirge.sgk.gov.tr/WPEB/PG",								"jqRequest.do?#KEY#&_u=WPEB:captcha");
		// Clears the popup target and comments out the popup opening and focus calls, so the login
		// form submits in the current frame.
		all.put("theForm.target=\"EBildirgeUygulamaPopup\";",						"theForm.target=\"\";");
		all.put("EBildirgeUygulamaPopupSSK();",										"//EBildirgeUygulamaPopupSSK();");
		all.put("EBildirgeUygulamaPopup.focus();",									"//EBildirgeUygulamaPopup.focus();");
		all.put("https://ebildirge.sgk.gov.tr/WPEB/ibm_security_logout",			"jqRequest.do?#KEY#&_u=WPEB:logout");
		all.put("https://ebildirge.sgk.gov.tr/WPEB/amp/",							"jqRequest.do?#KEY#&_u=WPEB:amp&_page=");
		all.put("https://ebildirge.sgk.gov.tr/WPEB/jsp/",							"jqRequest.do?#KEY#&_u=WPEB:jsp&_page=");
		// The trailing '?' is turned into '&', so a link such as TahakkukFisi.pdf?n=2 carries n=2
		// through to the pdf bean, whose handler puts n into the download file name.
		all.put("https://ebildirge.sgk.gov.tr/WPEB/TahakkukFisi.pdf?", 						"jqRequest.do?#KEY#&_u=WPEB:pdf&_page=TahakkukFisi.pdf&");
		all.put("https://ebildirge.sgk.gov.tr/WPEB/HizmetListesi.pdf?", 					"jqRequest.do?#KEY#&_u=WPEB:pdf&_page=HizmetListesi.pdf&");
		
		// Puts a fixed-position button whose onclick calls logout_and_go() in place of the header
		// picture marker comment.
		all.put("<!-- Header Picture -->","<button id='sonraki_isyeri_btn' type='button' onclick='logout_and_go()' style='position: absolute; top: 10px; left: 10px;'>Sonraki \u0130\u015fyerine Ge\u00e7</button>");
		
		// Parent-relative links are made absolute against the WPEB root.
		all.put("../","https://ebildirge.sgk.gov.tr/WPEB/");

		// Both closing tags gain script tags loading jquery-1.11.1.min.js and wpeb-yonet.js; the
		// tag case matters because the keys are upper case.
		all.put("</BODY>", "</BODY>\n<script type=\"text/javascript\" src=\"scripts/jquery-1.11.1.min.js\"></script>\n<script type=\"text/javascript\" src=\"" + LUCA_SERVER_URL + "javascript/proxy/wpeb-yonet.js\"></script>");
		all.put("</SCRIPT>", "</SCRIPT>\n<script type=\"text/javascript\" src=\"scripts/jquery-1.11.1.min.js\"></script>\n<script type=\"text/javascript\" src=\"" + LUCA_SERVER_URL + "javascript/proxy/wpeb-yonet.js\"></script>");
		
		// Only quoted references starting with "/theme/ are rewritten, so the opening quote is
		// kept in both key and value.
		all.put("\"/theme/", "\"https://ebildirge.sgk.gov.tr/WPEB/theme/");
		
		
		// Entry bean for the login page. It takes all shared pairs, adds a </BODY> pair that loads
		// only jQuery, clears the session before the upstream call, and hands the response to an
		// EbildirgeLoginHandler.
		RequestBean req=new RequestBean();
		req.setUrl("https://ebildirge.sgk.gov.tr/WPEB/amp/loginldap");
		req.putAll(all);
		// Same key as the shared </BODY> pair but without wpeb-yonet.js; it is put after putAll,
		// so if the bean keeps one value per key this one wins for the login page.
		req.put("</BODY>", "</BODY>\n<script type=\"text/javascript\" src=\"scripts/jquery-1.11.1.min.js\"></script>");
		
		ClearSessionHandler clearSessionHandler = new ClearSessionHandler();
		req.setPreHandle(clearSessionHandler);

		req.setHandle(new EbildirgeLoginHandler());
		// Repeats the button pair already present in all with an identical value.
		req.put("<!-- Header Picture -->","<button id='sonraki_isyeri_btn' type='button' onclick='logout_and_go()' style='position: absolute; top: 10px; left: 10px;'>Sonraki \u0130\u015fyerine Ge\u00e7</button>");
		map.put("WPEB:ana", req);
		// Captcha bean: image/jpeg, the shared pairs, and a HandleEbildirgeResim response handler.
		req=new RequestBean();
		req.setContentType("image/jpeg");
		req.setUrl("https://ebildirge.sgk.gov.tr/WPEB/PG");
		req.putAll(all);
		req.setHandle(new HandleEbildirgeResim());
		map.put("WPEB:captcha", req);

		// Builds the upstream method from the bean URL plus _page. A null _page makes page.equals
		// throw a NullPointerException, so every request routed here must carry _page.
		GetHttpMethod method = new GetHttpMethod() {
			@Override
			public HttpMethod method(ProxyHttpRequest request, String url) {
				String page = request.getParameter("_page");
				url = url + page;
				// dosyatransfer is the upload page; _islem picks between sending a new temp file
				// (tek_gonder or toplu_gonder) and forwarding the files the browser uploaded.
				if ( page.equals("dosyatransfer")) {
					if ("tek_gonder".equals(request.getParameter("_islem")) || "toplu_gonder".equals(request.getParameter("_islem"))){
						File file;
						try {
							// Each request gets its own luca_ebildirge_*.xml temp file whose path
							// is logged; an IOException here is rethrown unchecked and ends the
							// call.
							file = File.createTempFile("luca_ebildirge_", ".xml");
						} catch (IOException e) {
							throw new RuntimeException(e);
						}
						Util.debug( "EBildirge Dosya: " + file.getAbsolutePath());
								
						PostMethod post = new PostMethod(url);
						try {
							// The part is named dosya with type text/xml. Clearing transfer
							// encoding and charset makes commons-httpclient leave the
							// Content-Transfer-Encoding header and the charset parameter out of
							// this part's headers.
							FilePart fp = new FilePart("dosya", file.getName(), file, "text/xml", "ISO-8859-9");
							fp.setTransferEncoding(null);
							fp.setCharSet(null);					
							
							Part[] p = { fp};
							
							// The entity picks a multipart boundary, and its content type carries
							// that boundary, which is why the Content-Type header below is copied
							// from the entity instead of written by hand.
							MultipartRequestEntity multipart = new MultipartRequestEntity(p, post.getParams());
							
							// getContentLength sums every part, boundary lines included, and the
							// result is sent as an explicit Content-Length header.
							long contentLength = multipart.getContentLength();
							post.addRequestHeader("Content-Length", contentLength + "");
							

							String contentType = multipart.getContentType();
							post.addRequestHeader("Content-Type", contentType);
							// Fixed browser-style headers, including Host, Origin and a Referer
							// pointing at the upload page, are added alongside the multipart
							// headers.
							post.addRequestHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
							post.addRequestHeader("Accept-Language", "tr,en-US;q=0.8,en;q=0.6");
							post.addRequestHeader("Cache-Control", "max-age=0");
							post.addRequestHeader("Host", "ebildirge.sgk.gov.tr");
							post.addRequestHeader("Origin", "https://ebildirge.sgk.gov.tr");
							post.addRequestHeader("Referer", "https://ebildirge.sgk.gov.tr/WPEB/amp/dosyatransferPage");
							post.addRequestHeader("Upgrade-Insecure-Requests", "1");
							post.addRequestHeader("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Ubuntu Chromium/45.0.2454.101 Chrome/45.0.2454.101 Safari/537.36");

							post.setRequestEntity(multipart);

							// Marks the incoming request with the do_not_set_headers attribute
							// once the headers above are in place.
							request.setAttribute("do_not_set_headers", "1");


						
						} catch (FileNotFoundException e) {
							// A FileNotFoundException is only printed and the post is still
							// returned, then without a request entity.
							e.printStackTrace();
						}
						
						// The multipart post is returned here, so the bildgir and plain-POST
						// checks below never run for these two _islem values.
						return post;						
					}else{
						// Forwards the browser's uploaded files: each one is copied to its own
						// temp file and added as a dosya part keeping the uploaded file name. With
						// no uploaded files the multipart body has zero parts.
						PostMethod post = new PostMethod(url);
						List<Part> parts = new ArrayList<Part>();
							
						try {
								FileItem[] files = request.getFiles();
								for (FileItem fi : files) {							
									File tmp = File.createTempFile("luca_ebildirge_", ".xml");						
									// The whole upload is read into memory before it is written to
									// the temp file.
									byte[] bytes = IOUtils.toByteArray(fi.getData());
									FileUtils.writeByteArrayToFile(tmp, bytes);
									FilePart fp = new FilePart("dosya", fi.getName(), tmp, "text/xml", "ISO-8859-9");
									fp.setTransferEncoding(null);
									fp.setCharSet(null);
									parts.add(fp);
								}

								
								Part[] p = (Part[]) parts.toArray(new Part[parts.size()]);
								
								MultipartRequestEntity multipart = new MultipartRequestEntity(p, post.getParams());
								
								long contentLength = multipart.getContentLength();
								post.addRequestHeader("Content-Length", contentLength + "");
								

								String contentType = multipart.getContentType();
								post.addRequestHeader("Content-Type", contentType);
								post.addRequestHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
								post.addRequestHeader("Accept-Language", "tr,en-US;q=0.8,en;q=0.6");
								post.addRequestHeader("Cache-Control", "max-age=0");
								post.addRequestHeader("Host", "ebildirge.sgk.gov.tr");
								post.addRequestHeader("Origin", "https://ebildirge.sgk.gov.tr");
								post.addRequestHeader("Referer", "https://ebildirge.sgk.gov.tr/WPEB/amp/dosyatransferPage");
								post.addRequestHeader("Upgrade-Insecure-Requests", "1");
								post.addRequestHeader("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Ubuntu Chromium/45.0.2454.101 Chrome/45.0.2454.101 Safari/537.36");

								post.setRequestEntity(multipart);

								// Same attribute and header set as the single-file branch, so both
								// upload paths look alike upstream.
								request.setAttribute("do_not_set_headers", "1");
								return post;

							} catch (FileNotFoundException e) {
								// Any failure in this block, including a null from getFiles, is
								// only printed. Control then falls past the dosyatransfer block,
								// and since page is not bildgir the final else returns a bare POST
								// with no body.
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}		
					}
				}
				// bildgir is sent as a GET whose query string is rebuilt from the incoming
				// parameters.
				if ( page.equals("bildgir")) {
					GetMethod method = new GetMethod(url);
					Enumeration parameters = request.getParameterNames();
					method.addRequestHeader("Content-Type", "application/x-www-form-urlencoded");
					List<String> params = new ArrayList<String>();
					while ( parameters.hasMoreElements()) {
						String param = (String) parameters.nextElement();
						// Parameters starting with '_' are dropped, and of those starting with
						// "sira_" only ones that begin with "sira_0" pass; sira_0_ad is kept,
						// while sira_1_ad and sira_10 are dropped.
						if ( !param.startsWith("_") && ( !param.startsWith("sira_") || param.startsWith("sira_0") ) ) {
							String value = request.getParameter(param);
							try {
								 // Values are URL-encoded as ISO-8859-9; should that encoding be
								 // unavailable, the raw value is used instead.
								 value = URLEncoder.encode(request.getParameter(param), "ISO-8859-9");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							params.add( param + "=" + value );
						}
					}
					// Pairs are joined with '&' in the order getParameterNames yields them;
					// setQueryString supplies the '?' itself.
					method.setQueryString(StringUtils.join( params, "&"));
					return method;
				} else {
					// Every other page goes upstream as a POST to the bean URL plus _page, with no
					// body set here.
					PostMethod method = new PostMethod(url);
					return method;
				}
			}
			
		};
		
		
		req=new RequestBean();
		req.setUrl("https://ebildirge.sgk.gov.tr/WPEB/amp/");
		req.putAll(all);
		req.setMethod(method);
		// The parameter callback of the amp bean returns each value unchanged.
		req.setHandleParam(new HandleParam() {
			@Override
			public String handle(String parameter, String value) {
				return value;
			}
		});
		map.put("WPEB:amp", req);

		// The jsp bean shares the method callback but has no parameter callback.
		req=new RequestBean();
		req.setUrl("https://ebildirge.sgk.gov.tr/WPEB/jsp/");
		req.putAll(all);
		req.setMethod(method);
		map.put("WPEB:jsp", req);
		
		// The pdf bean takes no rewrite pairs, since its body is a file; its handler only adds a
		// download file name.
		req = new RequestBean();
		req.setUrl("https://ebildirge.sgk.gov.tr/WPEB/");
		req.setMethod(method);
		req.setHandle(new HandleRequest() {
			@Override
			public boolean handle(String key, HttpMethod post, Object hrepsonse, ProxyHttpRequest request, ProxyHttpResponse response) {
				String filename = request.getParameter("_fn");
				if (filename != null) {
					// With _fn=HizmetListesi.pdf and n=3 the header names HizmetListesi.3.pdf;
					// StringUtils.replace changes every ".pdf" in the name, and a missing n yields
					// ".null.pdf".
					filename = StringUtils.replace(filename, ".pdf", "."+request.getParameter("n")+".pdf");
					response.setHeader("Content-Disposition", "attachment; filename=\"" + filename + "\"");
				}
				return true;
			}
		});
		map.put("WPEB:pdf", req);  

		
		// Logout bean with the shared pairs plus the jQuery-only </BODY> pair used by the entry
		// bean.
		req=new RequestBean();
		req.setUrl("https://ebildirge.sgk.gov.tr/WPEB/ibm_security_logout");
		req.putAll(all);
		req.put("</BODY>", "</BODY>\n<script type=\"text/javascript\" src=\"scripts/jquery-1.11.1.min.js\"></script>");

		map.put("WPEB:logout", req);		
		
	}

	
	// Registers four internetvd beans. Each injects a script block in place of the closing
	// </html>, which calls parent.fill_password and redefines page functions so AJAX posts go
	// through jqRequest.do with a _u=gibResen:<url> key. A script block placed last in the page
	// replaces earlier global function declarations of the same name.
	private void gibResen() {
		Map gibResenAll = new LinkedHashMap();
		// The three specific /internetvd/ paths come before the general "/internetvd/" prefix, an
		// order the LinkedHashMap keeps.
		gibResenAll.put("/internetvd/eyeks",							"eyeks");
		gibResenAll.put("/internetvd/js/ajax/ajax.js",					"inetvd/js/ajax.js");
		gibResenAll.put("/internetvd/js/menu/data.files/dmenu.js",		"inetvd/js/menu/data.files/dmenu.js");
		gibResenAll.put("/internetvd/",									"https://intvd.gib.gov.tr/internetvd/");
		
		RequestBean req = new RequestBean();
		req.setUrl("https://intvd.gib.gov.tr/internetvd/template.jsp?page=IVD_MENU_SORGULAMALAR");
		// Redefines loadAJAXUsingPOSTHelper2 to post through ivdCall to jqRequest.do with the
		// original url appended to the _u value, and handleAJAXLogoutResponse to mark LOGGED_OUT
		// and close the top window after 3000 ms.
		req.put("</html>", "<script>"
				+ "\tparent.fill_password();" +
				"  function loadAJAXUsingPOSTHelper2(url, parameters, handler, handlerparam, clearWait) {\n" + 
				"  hideOutputShowDiv(handlerparam);\n" + 
				"  ivdCall('POST', '" + LUCA_URL + "jqRequest.do?#KEY#&_u=gibResen:'+url, parameters, function(response) { if (handler) handler({ xhr: response, param: handlerparam, clearWait: clearWait});\t},\n" + 
				"  function (response) { if (handler) handler({ xhr: response, param: handlerparam, clearWait: clearWait});\t});\n" + 
				"}\n" + 
				"function handleAJAXLogoutResponse(obj) { \n" + 
				"\tvar res = resolveAJAXLogoutResult(obj.xhr); \n" + 
				"\tif (res.ERROR.length > 0) showError(res.ERROR); \n" + 
				"\tLOGGED_OUT = true; \n" + 
				"\tsetTimeout(\"top.close()\", 3000); \n" + 
				"}\n" + 
				"\t</script></html>");
		// The shared pairs are added after the </html> pair, so the injected script text is itself
		// held in the bean alongside them.
		req.putAll(gibResenAll);
		map.put("gibResen:ana", req);

		req = new RequestBean();
		req.setUrl("https://intvd.gib.gov.tr/internetvd/eyeks");
		req.putAll(gibResenAll);
		// The eyeks bean also redefines doLogin so that a login token sends the window to
		// gibResen:dispatch with cmd=IVD_LOGIN and the token as TOKEN.
		req.put("</html>", "<script>"
				+ "\tparent.fill_password();"+
		"function doLogin(tkn, chgPwd) {\n" + 
		"   \t\twindow.location.replace(\"" + LUCA_URL + "jqRequest.do?#KEY#&_u=gibResen:dispatch&cmd=IVD_LOGIN&TOKEN=\" + tkn)\n" + 
		" };\n" + 
		"function loadAJAXUsingPOSTHelper2(url, parameters, handler, handlerparam, clearWait) {\n" + 
		"  hideOutputShowDiv(handlerparam);\n" + 
		"  ivdCall('POST', '" + LUCA_URL + "jqRequest.do?#KEY#&_u=gibResen:'+url, parameters, function(response) { if (handler) handler({ xhr: response, param: handlerparam, clearWait: clearWait});\t},\n" + 
		"  function (response) { if (handler) handler({ xhr: response, param: handlerparam, clearWait: clearWait});\t});\n" + 
		"}\n" + 
		"function handleAJAXLogoutResponse(obj) { \n" + 
		"\tvar res = resolveAJAXLogoutResult(obj.xhr); \n" + 
		"\tif (res.ERROR.length > 0) showError(res.ERROR); \n" + 
		"\tLOGGED_OUT = true; \n" + 
		"\tsetTimeout(\"top.close()\", 3000); \n" + 
		"}\n"
		+ "\t</script></html>");
		map.put("gibResen:eyeks", req);

		req = new RequestBean();
		req.setUrl("https://intvd.gib.gov.tr/internetvd/dispatch");
		// '</html>"' occurs where the closing tag is inside a quoted script string. Rewriting it
		// to '</HTML >"' removes the lowercase "</html>" text, so the </html> pair below, matched
		// case-sensitively, cannot fire inside that string.
		req.put("</html>\"", "</HTML >\"");
		req.putAll(gibResenAll);
		req.put("</html>", "<script>"
				+ "\tparent.fill_password();" +
		"function doLogin(tkn, chgPwd) {\n" + 
		"   \t\twindow.location.replace(\"" + LUCA_URL + "jqRequest.do?#KEY#&_u=gibResen:dispatch&cmd=IVD_LOGIN&TOKEN=\" + tkn)\n" + 
		" };\n" + 
		"function loadAJAXUsingPOSTHelper2(url, parameters, handler, handlerparam, clearWait) {\n" + 
		"  alert(44);  hideOutputShowDiv(handlerparam);\n" + 
		"  ivdCall('POST', '" + LUCA_URL + "jqRequest.do?#KEY#&_u=gibResen:'+url, parameters, function(response) { if (handler) handler({ xhr: response, param: handlerparam, clearWait: clearWait});\t},\n" + 
		"  function (response) { if (handler) handler({ xhr: response, param: handlerparam, clearWait: clearWait});\t});\n" + 
		"} \n" + 
		"function handleAJAXLogoutResponse(obj) { \n" + 
		"\tvar res = resolveAJAXLogoutResult(obj.xhr); \n" + 
		"\tif (res.ERROR.length > 0) showError(res.ERROR); \n" + 
		"\tLOGGED_OUT = true; \n" + 
		"\tsetTimeout(\"top.close()\", 3000); \n" + 
		"}\n"
		+ "\t</script></html>");
		map.put("gibResen:dispatch", req);
		
		
		req = new RequestBean();
		// dispatch2 also overrides pleaseWait, empties addBackButton, and redefines
		// handleIslemYapilanMukellefDegistirResponse so that a non-empty TOKEN sends the window to
		// ebeyannameSirket:dispatch with cmd=IVD_INDEX, moving the flow onto the ebeyannameSirket
		// beans.
		req.setUrl("https://intvd.gib.gov.tr/internetvd/dispatch2");
		req.put("</html>\"", "</HTML >\"");
		req.putAll(gibResenAll);
		req.put("</html>", "<script>"
				+ "\tparent.fill_password();" +
		"function doLogin(tkn, chgPwd) {\n" + 
		"   \t\twindow.location.replace(\"" + LUCA_URL + "jqRequest.do?#KEY#&_u=gibResen:dispatch&cmd=IVD_LOGIN&TOKEN=\" + tkn)\n" + 
		" };\n" + 
		"function loadAJAXUsingPOSTHelper2(url, parameters, handler, handlerparam, clearWait) {\n" + 
		"  alert(44);  hideOutputShowDiv(handlerparam);\n" + 
		"  ivdCall('POST', '" + LUCA_URL + "jqRequest.do?#KEY#&_u=gibResen:'+url, parameters, function(response) { if (handler) handler({ xhr: response, param: handlerparam, clearWait: clearWait});\t},\n" + 
		"  function (response) { if (handler) handler({ xhr: response, param: handlerparam, clearWait: clearWait});\t});\n" + 
		"} \n" + 
		"function handleAJAXLogoutResponse(obj) { \n" + 
		"\tvar res = resolveAJAXLogoutResult(obj.xhr); \n" + 
		"\tif (res.ERROR.length > 0) showError(res.ERROR); \n" + 
		"\tLOGGED_OUT = true; \n" + 
		"\tsetTimeout(\"top.close()\", 3000); \n" + 
		"}\n"+
		"\tfunction pleaseWait(divName, msg) { if (!msg) msg = LUTFEN_BEKLEYINIZ; bid(divName).innerHTML = '<center><img src=\"internetvd/images/loading.gif\"/>'+msg + '</center>';}\n"+
		"function addBackButton() {}\n" + 
		"function handleIslemYapilanMukellefDegistirResponse(obj) {\n" + 
		"  console.log(obj);\n" + 
		"   var res = resolveAJAXResult(obj.xhr);\n" + 
		"  if (res.ERROR) { showError(res.ERROR); window.close();  }\n" + 
		"  else {\n" + 
		"    if (res.TOKEN == '') { showError(\"Ge\u00e7ersiz oturum\"); window.close();}\n" + 
		"    else { ISLEM_YAPILAN_MUKELLEF_DEGISTIRILIYOR = true; window.location.replace(\"" + LUCA_URL+ "jqRequest.do?#KEY#&_u=ebeyannameSirket:dispatch&cmd=IVD_INDEX&TOKEN=\" + res.TOKEN);}\n" + 
		"  }\n" + 
		"}\n"
		+ "</script></html>");
		map.put("gibResen:dispatch2", req);
		
	}

	// Registers the intvrg beans: entry page, generic dispatch pages, PDF downloads, captcha page
	// and image, and a catch-all bean reached through _x. Most static assets are pointed straight
	// at the upstream host, while server paths go through jqRequest.do with _u=gibSirket:....
	private void gibSirket(){

		Map gibSirketAll = new LinkedHashMap();
		
		// Links to /index.jsp go to the local cmd.html with cmd=close and wait=3000, so leaving to
		// the site's index closes the window after a three-second message.
		gibSirketAll.put("/index.jsp",						LUCA_URL + "cmd.html?cmd=close&wait=3000&message=<span id='count'>3</span>_saniye_i\u00e7inde_pencere_kapanacakt\u0131r.");
		gibSirketAll.put("menu/slimmenu.css",							"https://intvrg.gib.gov.tr/menu/slimmenu.css");
		gibSirketAll.put("js/iPhonePassword.js",						"https://intvrg.gib.gov.tr/js/iPhonePassword.js");
		// Paths under /intvrg_duyuru/ go to the catch-all bean, with the original path prefix
		// carried in _x.
		gibSirketAll.put("/intvrg_duyuru/",									LUCA_URL + "jqRequest.do?#KEY#&_u=gibSirket:all&_x=/intvrg_duyuru/");
		gibSirketAll.put("fw_js/bootstrap.min.js",						"https://intvrg.gib.gov.tr/fw_js/bootstrap.min.js");
		gibSirketAll.put("fw_js/bootstrap.css",							"https://intvrg.gib.gov.tr/fw_js/bootstrap.css");
		gibSirketAll.put("css/magnific-popup.css",						"https://intvrg.gib.gov.tr/css/magnific-popup.css");
		gibSirketAll.put("css/bc-style/img/delete.png",					"https://intvrg.gib.gov.tr/intvrg_side/css/bc-style/img/delete.png");
		gibSirketAll.put("css/bc-style/img/edit.png",					"https://intvrg.gib.gov.tr/intvrg_side/css/bc-style/img/edit.png");
		gibSirketAll.put("refresh.jpg",									"https://intvrg.gib.gov.tr/refresh.jpg");
		gibSirketAll.put("contact_icon.jpg",							"https://intvrg.gib.gov.tr/contact_icon.jpg");
		gibSirketAll.put("mail_icon.jpg",								"https://intvrg.gib.gov.tr/mail_icon.jpg");
		gibSirketAll.put("rss_icon.jpg",								"https://intvrg.gib.gov.tr/rss_icon.jpg");
		gibSirketAll.put("atam3.png",									"https://intvrg.gib.gov.tr/atam3.png");
		gibSirketAll.put("bg_1.jpg",									"https://intvrg.gib.gov.tr/bg_1.jpg");
		gibSirketAll.put("sdw2.png",									"https://intvrg.gib.gov.tr/sdw2.png");
		gibSirketAll.put("logo3.png",									"https://intvrg.gib.gov.tr/logo3.png");
		// The captcha page and the jcaptcha image each get their own bean; the trailing '&' lets
		// the original query, such as imageID, follow as further parameters.
		gibSirketAll.put("/captcha/captcha.jsp",						LUCA_URL + "jqRequest.do?#KEY#&_u=gibSirket:captcha&");
		gibSirketAll.put("jcaptcha?",									LUCA_URL + "jqRequest.do?#KEY#&_u=gibSirket:captchaImg&");
		gibSirketAll.put("/intvrg_server/assos-login",					LUCA_URL + "jqRequest.do?#KEY#&_u=gibSirket:all&_x=/intvrg_server/assos-login");
		// Every /intvrg_side/ path goes through the catch-all bean with _x holding that prefix.
		gibSirketAll.put("/intvrg_side/", 								LUCA_URL + "jqRequest.do?#KEY#&_u=gibSirket:all&_x=/intvrg_side/");
		gibSirketAll.put("https://intvrg.gib.gov.tr" + LUCA_URL + "jqRequest.do?#KEY#&_u=gibSirket:all&_x=/intvrg_side/sf/img/", "https://intvrg.gib.gov.tr/intvrg_side/sf/img/" );
		gibSirketAll.put("tab3_files/sifreli2.png",						"https://intvrg.gib.gov.tr/tab3_files/sifreli2.png");
		
		gibSirketAll.put("menu/jq_min.js",								"https://intvrg.gib.gov.tr/menu/jq_min.js");
		gibSirketAll.put("menu/jquery.slimmenu.js",						"https://intvrg.gib.gov.tr/menu/jquery.slimmenu.js");
		gibSirketAll.put("menu/jq_easing.js",							"https://intvrg.gib.gov.tr/menu/jq_easing.js");
	
		gibSirketAll.put("fw_js/jquery-1.10.2.min.js",					"https://intvrg.gib.gov.tr/fw_js/jquery-1.10.2.min.js");
		gibSirketAll.put("fw_js/holder.js",								"https://intvrg.gib.gov.tr/fw_js/holder.js");
		gibSirketAll.put("tab3_files/jquery.tools.min.js",				"https://intvrg.gib.gov.tr/tab3_files/jquery.tools.min.js");
		gibSirketAll.put("tab3_files/sifresiz2.png",					"https://intvrg.gib.gov.tr/tab3_files/sifresiz2.png");
		gibSirketAll.put("tab3_files/TCKN2.png",						"https://intvrg.gib.gov.tr/tab3_files/TCKN2.png");
		gibSirketAll.put("tab3_files/sifreli2.png",						"https://intvrg.gib.gov.tr/tab3_files/sifreli2.png");
		
		gibSirketAll.put("tab3_files/standalone.css",					"https://intvrg.gib.gov.tr/tab3_files/standalone.css");
		gibSirketAll.put("tab3_files/edevlet.png",						"https://intvrg.gib.gov.tr/tab3_files/edevlet.png");
	
		gibSirketAll.put("js/magnificPopup.js",							"https://intvrg.gib.gov.tr/js/magnificPopup.js");
		gibSirketAll.put("js/jQuery.dPassword.js",						"https://intvrg.gib.gov.tr/js/jQuery.dPassword.js");
		gibSirketAll.put("js/jquery.min.js",							"https://intvrg.gib.gov.tr/js/jquery.min.js");	
		
		gibSirketAll.put("intvrg_duyuru/duyurular.html",				"https://intvrg.gib.gov.tr/intvrg_duyuru/duyurular.html");	
		gibSirketAll.put("bilgilendirme.html",							"https://intvrg.gib.gov.tr/bilgilendirme.html");	
		gibSirketAll.put("formlar_tr.html",								"https://intvrg.gib.gov.tr/formlar_tr.html");	
		gibSirketAll.put("sss_ivd_tr.html",								"https://intvrg.gib.gov.tr/sss_ivd_tr.html");	
		gibSirketAll.put("intvrg_duyuru/slider/index.html",				"https://intvrg.gib.gov.tr/intvrg_duyuru/slider/index.html");	
		gibSirketAll.put("intvrg_bdp/ebyn_gerekli_prog.html",			"https://intvrg.gib.gov.tr/intvrg_bdp/ebyn_gerekli_prog.html");	
		gibSirketAll.put("ebyn_gerekli_belge.html",						"https://intvrg.gib.gov.tr/ebyn_gerekli_belge.html");	
		gibSirketAll.put("css/bc-style/img/", 							"https://intvrg.gib.gov.tr/intvrg_side/css/bc-style/img/");
		gibSirketAll.put("css/bc-style/side-bc.css", 					"https://intvrg.gib.gov.tr/intvrg_side/css/bc-style/side-bc.css");
		gibSirketAll.put("side-bf-iv.css", 								"https://intvrg.gib.gov.tr/intvrg_side/side-bf-iv.css");
		gibSirketAll.put("css/style/themes/side/side.css", 				"https://intvrg.gib.gov.tr/intvrg_side/css/style/themes/side/side.css");
		gibSirketAll.put("css/style/themes/iv/iv.css", 					"https://intvrg.gib.gov.tr/intvrg_side/css/style/themes/iv/iv.css");
		gibSirketAll.put("css/style/ui-blitzer/jquery-ui-1.10.4.custom.min.css", 		"https://intvrg.gib.gov.tr/intvrg_side/css/style/ui-blitzer/jquery-ui-1.10.4.custom.min.css");
		gibSirketAll.put("js/3thParty/ui.datepicker-tr/ui.datepicker-tr.js",	 		"https://intvrg.gib.gov.tr/intvrg_side/js/3thParty/ui.datepicker-tr/ui.datepicker-tr.js");
		gibSirketAll.put("js/3thParty/jquery.maskedinput/jquery.maskedinput.js", 		"https://intvrg.gib.gov.tr/intvrg_side/js/3thParty/jquery.maskedinput/jquery.maskedinput.js");
		gibSirketAll.put("js/3thParty/jquery-currency-autonumeric/autoNumeric.min.js",	"https://intvrg.gib.gov.tr/intvrg_side/js/3thParty/jquery-currency-autonumeric/autoNumeric.min.js");
		gibSirketAll.put("js/cs/side-bc.js",											"https://intvrg.gib.gov.tr/intvrg_side/js/cs/side-bc.js");
		gibSirketAll.put("js/cs/side-user-lib-iv.js",									"https://intvrg.gib.gov.tr/intvrg_side/js/cs/side-user-lib-iv.js");
		gibSirketAll.put("side-data/ml/ml-map-tr.js", 									"https://intvrg.gib.gov.tr/intvrg_side/side-data/ml/ml-map-tr.js");
		// Adds alert(res) ahead of the console.dir call in this one callback, so its result is
		// also shown in a dialog.
		gibSirketAll.put("function(res){console.dir(res);res",	"function(res){alert(res);console.dir(res);res"); 
		// After a message alert the page also calls closePosWindow, which the entry page's
		// injected script defines as parent.guvenliCikis(true).
		gibSirketAll.put("alert(res.messages[0].text);","alert(res.messages[0].text);closePosWindow();");
		gibSirketAll.put("js/3thParty/d3/d3.v3.min.js", 								"https://intvrg.gib.gov.tr/intvrg_side/js/3thParty/d3/d3.v3.min.js");
		gibSirketAll.put("js/3thParty/jquery-ui/jquery-ui-1.10.4.custom.min.js", 		"https://intvrg.gib.gov.tr/intvrg_side/js/3thParty/jquery-ui/jquery-ui-1.10.4.custom.min.js");
		gibSirketAll.put("js/3thParty/jquery-ui-timepicker/jquery-ui-timepicker-addon.min.js", "https://intvrg.gib.gov.tr/intvrg_side/js/3thParty/jquery-ui-timepicker/jquery-ui-timepicker-addon.min.js");
		gibSirketAll.put("js/3thParty/underscore/underscore-min.js", 					"https://intvrg.gib.gov.tr/intvrg_side/js/3thParty/underscore/underscore-min.js");

		// Same guard as in gibResen: a quoted '</html>"' is changed so the case-sensitive </html>
		// pair of a bean cannot hit it.
		gibSirketAll.put("</html>\"","</HTML >\"");
		// Declares a page-level LUCA_URL variable holding the jqRequest.do prefix with
		// _u=gibSirket:, placed right before the sideLang declaration so it exists before that
		// script runs further.
		gibSirketAll.put("var sideLang","var LUCA_URL='" + LUCA_URL + "jqRequest.do?#KEY#&_u=gibSirket:';\nvar sideLang");
		
		
		Map gibRegexAll = new LinkedHashMap();
		gibRegexAll.put("sf/([^\\.]+)\\.png", "https://intvrg.gib.gov.tr/intvrg_side/sf/$1.png");		
		
		// Entry bean: its injected script calls parent.goto_giris with the gibSirket jqRequest.do
		// prefix and defines the closePosWindow function used by the pair above.
		RequestBean req = new RequestBean();
		req.setUrl("https://intvrg.gib.gov.tr/");
		req.put("</html>", "<script>"
				+ "\tparent.goto_giris('" + LUCA_URL + "jqRequest.do?#KEY#&_u=gibSirket:');\n" + 
				"\tfunction closePosWindow(){        parent.guvenliCikis(true);\n" + 
				"   }"+
				"</script></html>");
		req.putAll(gibSirketAll);
		req.getRegreplace().putAll(gibRegexAll);
		map.put("gibSirket:ana", req);		
		
		
		// The side-dispatch, dispatch, goruntuleme and captcha page beans differ only in upstream
		// URL and all take both pair tables.
		req = new RequestBean();
		req.setUrl("https://intvrg.gib.gov.tr/intvrg_side/side-dispatch");
		req.putAll(gibSirketAll);
		req.getRegreplace().putAll(gibRegexAll);
		
	
		map.put("gibSirket:sidedispatch", req);

		req = new RequestBean();
		req.setUrl("https://intvrg.gib.gov.tr/intvrg_server/dispatch");
		req.putAll(gibSirketAll);
		req.getRegreplace().putAll(gibRegexAll);
		
	
		map.put("gibSirket:dispatch", req);

		req = new RequestBean();
		req.setUrl("https://intvrg.gib.gov.tr/intvrg_server/goruntuleme");
		req.putAll(gibSirketAll);
		req.getRegreplace().putAll(gibRegexAll);
		
	
		map.put("gibSirket:goruntuleme", req);
		
	    // The three PDF beans take no rewrite pairs and declare application/pdf, so their bodies
	    // pass through as files.
	    req = new RequestBean();
		req.setUrl("https://intvrg.gib.gov.tr/intvrg_server/downloadTebligat");
		req.setContentType("application/pdf");
		map.put("gibSirket:downloadTebligat", req);
		
	    req = new RequestBean();
		req.setUrl("https://intvrg.gib.gov.tr/intvrg_server/pdf/etebligat");
		req.setContentType("application/pdf");
		map.put("gibSirket:etebligat", req);

	    req = new RequestBean();
		req.setUrl("https://intvrg.gib.gov.tr/intvrg_server/pdf");
		req.setContentType("application/pdf");
		map.put("gibSirket:pdf", req);
		
		
		req = new RequestBean();
		req.setUrl("https://intvrg.gib.gov.tr/captcha/captchaImg.jsp");
		req.putAll(gibSirketAll);
		req.getRegreplace().putAll(gibRegexAll);
		
		map.put("gibSirket:captcha", req);


		
		
		// The image bean rebuilds the query from imageID alone; a missing imageID is sent as the
		// text "null".
		req = new RequestBean();
		req.setUrl("https://intvrg.gib.gov.tr/captcha/jcaptcha");
		req.setMethod(new GetHttpMethod() {
			@Override
			public HttpMethod method(ProxyHttpRequest request, String url) {
				GetMethod method = new GetMethod( url + "?imageID=" + request.getParameter("imageID"));
				return method;
			}
		});
		req.setContentType("image/jpeg");
		map.put("gibSirket:captchaImg", req);

		
		// Catch-all bean: it injects parent.goto_pos with the gibSirket prefix and posts to the
		// host plus the path in _x.
		req = new RequestBean();
		req.setUrl("https://intvrg.gib.gov.tr");
		req.put("</html>\"", "</HTML >\"");
		req.put("</html>", "<script>"
				+ "\tparent.goto_pos('" + LUCA_URL + "jqRequest.do?#KEY#&_u=gibSirket:');\n</script></html>");
		req.putAll(gibSirketAll);
		req.getRegreplace().putAll(gibRegexAll);
		req.setMethod(new GetHttpMethod() {
			@Override
			public HttpMethod method(ProxyHttpRequest request, String url) {
				// _x=intvrg_side/x becomes /intvrg_side/x and a missing _x becomes "/", so the
				// target is always the host followed by a path starting with '/'.
				String path = request.getParameter("_x");
				if (path == null) {
					path = "";
				}
				if (!path.startsWith("/")) {
					path = "/" + path;
				}
				// This bean always sends POST, whatever method the browser used.
				PostMethod method = new PostMethod( url + path);
				return method;
			}
		});

		
		
		map.put("gibSirket:all", req);
	}
	
	// Registers the internetvd beans used after a taxpayer switch: entry, login page, eyeks and
	// dispatch. dispatch also serves the vergi_levha PDF, whose headers its handler copies back to
	// the browser.
	private void ebeyannameSirket() {
		Map ebeyannameSirketAll = new LinkedHashMap();
		
		// Same internetvd prefix pairs as gibResen, again with the specific paths before the
		// general one.
		ebeyannameSirketAll.put("/internetvd/eyeks",							"eyeks");
		ebeyannameSirketAll.put("/internetvd/js/ajax/ajax.js",					"inetvd/js/ajax.js");
		ebeyannameSirketAll.put("/internetvd/js/menu/data.files/dmenu.js",		"inetvd/js/menu/data.files/dmenu.js");
		ebeyannameSirketAll.put("/internetvd/",									"https://intvd.gib.gov.tr/internetvd/");
		
		// Dispatch links get _o=vergi_levha and _c=pdf, and the quoted "+top.filename+" pieces
		// splice the page's top.filename variable into the double-quoted script string holding the
		// link, so the file name arrives as the filename parameter.
		ebeyannameSirketAll.put("https://intvd.gib.gov.tr/internetvd/dispatch?", LUCA_URL + "jqRequest.do?#KEY#&_o=vergi_levha&_c=pdf&filename=\"+top.filename+\"&_u=ebeyannameSirket:dispatch&");
		// The vergi levha popup name is changed to _blank, so it opens as a plain new window.
		ebeyannameSirketAll.put("\"vrgLvhPopUp\"", "\"_blank\"");

		
		RequestBean req = new RequestBean();
		req.setUrl("https://intvd.gib.gov.tr/internetvd/index.jsp");
		// A quoted '</html>"' is changed so the case-sensitive </html> pair below cannot fire
		// inside a script string.
		req.put("</html>\"", "</HTML >\"");
		req.put("</html>", "<script>"
				+ "\tparent.goto_giris('" + LUCA_URL + "jqRequest.do?#KEY#&_u=ebeyannameSirket:');\n</script></html>");
		req.putAll(ebeyannameSirketAll);
		map.put("ebeyannameSirket:ana", req);
		
		
		req = new RequestBean();
		req.setUrl("https://intvd.gib.gov.tr/internetvd/dispatch2?cmd=IVD_LOGINPAGE");
		// Each "window.opener == null" test becomes the constant false, so code guarded by it no
		// longer runs when the page has no opener.
		req.put("window.opener == null", "false");
		req.put("</html>\"", "</HTML >\"");
		// Same injected functions as gibResen's dispatch2, but the AJAX helper and doLogin use the
		// ebeyannameSirket key prefix.
		req.put("</html>", "<script>"
				+ "\tparent.fill_password();" +
		"function doLogin(tkn, chgPwd) {\n" + 
		"   \t\twindow.location.replace(\"" + LUCA_URL + "jqRequest.do?#KEY#&_u=ebeyannameSirket:dispatch&cmd=IVD_LOGIN&TOKEN=\" + tkn)\n" + 
		" };\n" + 
		"function loadAJAXUsingPOSTHelper2(url, parameters, handler, handlerparam, clearWait) {\n" + 
		"  hideOutputShowDiv(handlerparam);\n" + 
		"  ivdCall('POST', '" + LUCA_URL + "jqRequest.do?#KEY#&_u=ebeyannameSirket:'+url, parameters, function(response) { if (handler) handler({ xhr: response, param: handlerparam, clearWait: clearWait});\t},\n" + 
		"  function (response) { if (handler) handler({ xhr: response, param: handlerparam, clearWait: clearWait});\t});\n" + 
		"}\n" + 
		"function handleAJAXLogoutResponse(obj) { \n" + 
		"\tvar res = resolveAJAXLogoutResult(obj.xhr); \n" + 
		"\tif (res.ERROR.length > 0) showError(res.ERROR); \n" + 
		"\tLOGGED_OUT = true; \n" + 
		"\tsetTimeout(\"top.close()\", 3000); \n" + 
		"}\n"+
		"\tfunction pleaseWait(divName, msg) { if (!msg) msg = LUTFEN_BEKLEYINIZ; bid(divName).innerHTML = '<center><img src=\"internetvd/images/loading.gif\"/>'+msg + '</center>';}\n"+
		"function addBackButton() {};\n" + 
		"function handleIslemYapilanMukellefDegistirResponse(obj) {\n" + 
		"  console.log(obj);\n" + 
		"   var res = resolveAJAXResult(obj.xhr);\n" + 
		"  if (res.ERROR) { showError(res.ERROR); window.close();  }\n" + 
		"  else {\n" + 
		"    if (res.TOKEN == '') { showError(\"Ge\u00e7ersiz oturum\"); window.close();}\n" + 
		"    else { ISLEM_YAPILAN_MUKELLEF_DEGISTIRILIYOR = true; window.location.replace(\"" + LUCA_URL + "jqRequest.do?#KEY#&_u=ebeyannameSirket:dispatch&cmd=IVD_INDEX&TOKEN=\" + res.TOKEN);}\n" + 
		"  }\n" + 
		"}\n"
		+ "</script></html>");
		req.putAll(ebeyannameSirketAll);
		map.put("ebeyannameSirket:giris", req);
		
		req = new RequestBean();
		req.setUrl("https://intvd.gib.gov.tr/internetvd/eyeks");
		req.putAll(ebeyannameSirketAll);
		req.put("</html>\"", "</HTML >\"");
		req.put("</html>", "<script>"
				+ "\tparent.fill_password();" +
		"function doLogin(tkn, chgPwd) {\n" + 
		"   \t\twindow.location.replace(\"" + LUCA_URL + "jqRequest.do?#KEY#&_u=ebeyannameSirket:dispatch&cmd=IVD_LOGIN&TOKEN=\" + tkn)\n" + 
		" };\n" + 
		"function loadAJAXUsingPOSTHelper2(url, parameters, handler, handlerparam, clearWait) {\n" + 
		"  hideOutputShowDiv(handlerparam);\n" + 
		"  ivdCall('POST', '" + LUCA_URL + "jqRequest.do?#KEY#&_u=ebeyannameSirket:'+url, parameters, function(response) { if (handler) handler({ xhr: response, param: handlerparam, clearWait: clearWait});\t},\n" + 
		"  function (response) { if (handler) handler({ xhr: response, param: handlerparam, clearWait: clearWait});\t});\n" + 
		"}\n" + 
		"function handleAJAXLogoutResponse(obj) { \n" + 
		"\tvar res = resolveAJAXLogoutResult(obj.xhr); \n" + 
		"\tif (res.ERROR.length > 0) showError(res.ERROR); \n" + 
		"\tLOGGED_OUT = true; \n" + 
		"\tsetTimeout(\"top.close()\", 3000); \n" + 
		"}\n"+
		"\tfunction pleaseWait(divName, msg) { if (!msg) msg = LUTFEN_BEKLEYINIZ; bid(divName).innerHTML = '<center><img src=\"internetvd/images/loading.gif\"/>'+msg + '</center>';}\n"+
		"function addBackButton() {}\n" + 
		"function handleIslemYapilanMukellefDegistirResponse(obj) {\n" + 
		"  console.log(obj);\n" + 
		"   var res = resolveAJAXResult(obj.xhr);\n" + 
		"  if (res.ERROR) { showError(res.ERROR); window.close();  }\n" + 
		"  else {\n" + 
		"    if (res.TOKEN == '') { showError(\"Ge\u00e7ersiz oturum\"); window.close();}\n" + 
		"    else { ISLEM_YAPILAN_MUKELLEF_DEGISTIRILIYOR = true; window.location.replace(\"" + LUCA_URL + "jqRequest.do?#KEY#&_u=ebeyannameSirket:dispatch&cmd=IVD_INDEX&TOKEN=\" + res.TOKEN);}\n" + 
		"  }\n" + 
		"}\n"
		+ "</script></html>");
		map.put("ebeyannameSirket:eyeks", req);
		
		req = new RequestBean();
		req.setUrl("https://intvd.gib.gov.tr/internetvd/dispatch");
		req.putAll(ebeyannameSirketAll);

		// When _o is vergi_levha every upstream response header is copied onto the browser
		// response; other requests pass with no header copying here.
		req.setHandle(new HandleRequest() {
			@Override
			public boolean handle(String key, HttpMethod post, Object hrepsonse, ProxyHttpRequest request, ProxyHttpResponse response) {
				if ("vergi_levha".equals(request.getParameter("_o"))) {
	        		Header[] headers = post.getResponseHeaders();
	        		for(int i=0; i<headers.length; i++) {
	        			// The header name is compared case-sensitively with "Content-disposition";
	        			// given filename=levha.pdf that header becomes "attachment;
	        			// filename=levha.pdf", and with no filename the upstream value is kept.
	        			if("Content-disposition".equals(headers[i].getName()) && !Util.isEmpty(request.getParameter("filename"))) {
	        				response.setHeader(headers[i].getName(), "attachment; filename=" + request.getParameter("filename"));
	        			}else{
	        				response.setHeader(headers[i].getName(), headers[i].getValue());
	        			}
	        		}
				}
				return true;
			}
		});
		req.put("</html>\"", "</HTML >\"");
		req.put("</html>", "<script>"
				+ "\tparent.fill_password();" +
		"function doLogin(tkn, chgPwd) {\n" + 
		"   \t\twindow.location.replace(\"" + LUCA_URL + "jqRequest.do?#KEY#&_u=ebeyannameSirket:dispatch&cmd=IVD_LOGIN&TOKEN=\" + tkn)\n" + 
		" };\n" + 
		"function loadAJAXUsingPOSTHelper2(url, parameters, handler, handlerparam, clearWait) {\n" + 
		"  hideOutputShowDiv(handlerparam);\n" + 
		"  ivdCall('POST', '" + LUCA_URL + "jqRequest.do?#KEY#&_u=ebeyannameSirket:'+url, parameters, function(response) { if (handler) handler({ xhr: response, param: handlerparam, clearWait: clearWait});\t},\n" + 
		"  function (response) { if (handler) handler({ xhr: response, param: handlerparam, clearWait: clearWait});\t});\n" + 
		"} \n" + 
		"function handleAJAXLogoutResponse(obj) { \n" + 
		"\tvar res = resolveAJAXLogoutResult(obj.xhr); \n" + 
		"\tif (res.ERROR.length > 0) showError(res.ERROR); \n" + 
		"\tLOGGED_OUT = true; \n" + 
		"\tsetTimeout(\"top.close()\", 3000); \n" + 
		"}\n"+
		"\tfunction pleaseWait(divName, msg) { if (!msg) msg = LUTFEN_BEKLEYINIZ; bid(divName).innerHTML = '<center><img src=\"internetvd/images/loading.gif\"/>'+msg + '</center>';}\n"+
		"function addBackButton() {}\n" + 
		"function handleIslemYapilanMukellefDegistirResponse(obj) {\n" + 
		"  console.log(obj);\n" + 
		"   var res = resolveAJAXResult(obj.xhr);\n" + 
		"  if (res.ERROR) { showError(res.ERROR); window.close();  }\n" + 
		"  else {\n" + 
		"    if (res.TOKEN == '') { showError(\"Ge\u00e7ersiz oturum\"); window.close();}\n" + 
		"    else { ISLEM_YAPILAN_MUKELLEF_DEGISTIRILIYOR = true; window.location.replace(\"" + LUCA_URL + "jqRequest.do?#KEY#&_u=ebeyannameSirket:dispatch&cmd=IVD_INDEX&TOKEN=\" + res.TOKEN);}\n" + 
		"  }\n" + 
		"}\n"+
		"</script></html>");
		map.put("ebeyannameSirket:dispatch", req);		
		
	}
	
	
	// Registers the ebeyanname beans: giris, eyeks, dispatch and fileUpload. dispatch rewrites the
	// upload form so the browser posts no file and only the hidden id fields, and fileUpload
	// attaches the package file from the session before the upstream call.
	private void ebeyanname() {

		// One TokenHandler instance, given to the dispatch bean as its response handler.
		TokenHandler tokenHandler = new TokenHandler();

		Map ebeyannameAll = new LinkedHashMap();
		// index.js is served from the local scripts folder, while the other scripts, images and
		// styles load straight from the upstream host.
		ebeyannameAll.put("js/index.js", LUCA_URL + "scripts/ebyn/index.js");
		ebeyannameAll.put("js/ajax.js", "https://ebeyanname.gib.gov.tr/js/ajax.js");
		ebeyannameAll.put("js/virtualKeyboard.js", "https://ebeyanname.gib.gov.tr/js/virtualKeyboard.js");
		ebeyannameAll.put("js/ebyn_common.js", "https://ebeyanname.gib.gov.tr/js/ebyn_common.js");
		ebeyannameAll.put("images/", "https://ebeyanname.gib.gov.tr/images/");
		ebeyannameAll.put("js/mdi2/", "https://ebeyanname.gib.gov.tr/js/mdi2/");
		ebeyannameAll.put("css/", "https://ebeyanname.gib.gov.tr/css/");
		// Removes that link text everywhere it appears.
		ebeyannameAll.put("Ba\u015fka bir paket y\u00fckle", "");
		// Drops the redirect to index.html that runs when the page has no opener.
		ebeyannameAll.put("if (window.opener == null) window.location.replace(window.location.protocol + \"//\" + window.location.host + window.location.pathname.substring(0, window.location.pathname.lastIndexOf(\"/\")) + \"/index.html\");", "");
		
		RequestBean req = null;
		
		req = new RequestBean();
		req.setUrl("https://ebeyanname.gib.gov.tr/giris.html");
		req.putAll(ebeyannameAll);
		req.put("</html>\"", "</HTML >\"");
		// fill_password receives a jqRequest.do?_u=ebeyanname: prefix without the #KEY# token. The
		// redefined createPackageUploadForm loads the upload iframe from ebeyanname:dispatch with
		// cmd=PAKETYUKLEME and the current TOKEN.
		req.put("</html>", "<script>"
				+ "parent.fill_password('" + LUCA_URL + "jqRequest.do?_u=ebeyanname:');\n"
		+ "function doLogin(tkn, chgPwd) {\n" + 
		"   \t\twindow.location.replace(\"" + LUCA_URL + "jqRequest.do?#KEY#&_u=ebeyanname:dispatch&cmd=LOGIN&TOKEN=\" + tkn)\n" + 
		" };\n" + 
		"function loadAJAXUsingPOSTHelper2(url, parameters, handler, handlerparam, clearWait, windowProcess) { \n" + 
		"\tivdCall('POST', '" + LUCA_URL + "jqRequest.do?#KEY#&_u=ebeyanname:'+url, parameters, function(response) { \n" + 
		"\t    if (handler) \n" + 
		"\t\t    handler({ xhr: response, param: handlerparam, clearWait: clearWait, windowProcess: windowProcess}); \n" + 
		"\t    }, function (response) { \n" + 
		"       if (handler) \n" + 
		"\t\t    handler({ xhr: response, param: handlerparam, clearWait: clearWait, windowProcess: windowProcess}); \n" + 
		"\t    }); \n" + 
		"}\n" + 
		"\tfunction createPackageUploadForm(){ \n" + 
		"\t WINDOW_TITLE = labels['MENU_PAKETGONDERME'];\n" + 
		"    WINDOW_ID = 'paketWindow';\n" + 
		"    var win = Windows.getWindow(WINDOW_ID);\n" + 
		"    var divName = \"\";\n" + 
		"    if (win && win.visible){\n" + 
		"        win.setTitle(WINDOW_TITLE);\t        win.toFront();\n" + 
		"        var divNamePrefix = win.getId();\n" + 
		"        divName = divNamePrefix + \"_content\"\n" + 
		"    } \n" + 
		"    else \n" + 
		"    { \n" + 
		"        divName = createModal(); \n" + 
		"    } \n" + 
		"    paketGonderIFNr++; // her iframe in id si farkli olursa, iframe in history si de farkli olur, back forward dugmeleri ile geri gelemez \n" + 
		"    var content = '<div><iframe id=\"pgif' + paketGonderIFNr + '\" frameBorder=\"0\" style=\"width:99%; height:200px;\" src=\"" +LUCA_URL + "jqRequest.do?#KEY#&_u=ebeyanname:dispatch&cmd=PAKETYUKLEME&TOKEN=' + getTOKEN() + '\"></iframe>' + \n" + 
		"     '<br/><div id=\"packageControlAndResult\"></div>' + \n" + 
		"     '<br/><div id=\"baskaPaketGonder\" style=\"display:none\" align=\"center\" ><a href=\"javascript:createPackageUploadForm()\">'+labels['YUKLE_BASKA_PAKET']+'</a></div>' + \n" + 
		"     '</div>'; \n" + 
		"    document.getElementById(divName).innerHTML = content; \n" + 
		"} \n"+		
		"function pleaseWait(divName, msg) { if (!msg) msg = labels['LUTFEN_BEKLEYINIZ']; var d = document.getElementById(divName); if (d) { d.style.display = \"\"; d.innerHTML = '<center><img style=\"vertical-align: middle;\" src=\"https://ebeyanname.gib.gov.tr/images/progress.gif\"/>&nbsp;<span style=\"vertical-align:middle\">' + msg + '</span></center>'; }}\n"+
		
		"\n" + 
		"</script></html>");
		map.put("ebeyanname:giris", req);
		
		
		req = new RequestBean();
		req.setUrl("https://ebeyanname.gib.gov.tr/eyeks");
		req.putAll(ebeyannameAll);
		map.put("ebeyanname:eyeks", req);

		// The dispatch bean's pairs are listed before the shared ones and reshape the package
		// upload form so it can submit without a local file.
		req = new RequestBean();
		req.setHandle(tokenHandler);
		req.setUrl("https://ebeyanname.gib.gov.tr/dispatch");
		// The empty-file check is replaced with if (false), so submitting with no file chosen is
		// no longer blocked.
		req.put("if (frm.paket.value == '')", "if (false)");
		// Removing the enctype makes the form post url-encoded fields, with no file, to the proxy.
		req.put("enctype=\"multipart/form-data\"", "");
		// The id fields are renamed with a leading '_' on their way out; fileUpload's pre-handler
		// maps _as_fid and _as_sfid back to as_fid and as_sfid.
		req.put("name=\"as_fid\"","name=\"_as_fid\"");
		req.put("name=\"as_sfid\"","name=\"_as_sfid\"");
		req.put("fileUpload?", LUCA_URL + "jqRequest.do?#KEY#&_u=ebeyanname:fileUpload&");
		// The send button calls uploadFile2_T, which the injected script defines to pass
		// document.forms[0] to uploadFile2.
		req.put("uploadFile2(this.form);", "uploadFile2_T();");
		req.put("Paket G\u00f6nder", "");
		req.put("MESAJLAR", "");
		// The plain send button is removed from the page.
		req.put("<input type=button name=gonderButton value=\"G\u00f6nder\" onclick=\"uploadFile2(this.form);\"/>", "");
		req.putAll(ebeyannameAll);
		req.put("</html>\"", "</HTML >\"");
		// Besides the AJAX helper and upload form, this script redefines handleAJAXLogoutResponse
		// to show the logout message in mainBody and close the top window after 1500 ms, and
		// callMenuUrlPopUp to open menu URLs on the upstream host.
		req.put("</html>", "<script>"
		+ "function loadAJAXUsingPOSTHelper2(url, parameters, handler, handlerparam, clearWait, windowProcess) { \n" + 
		"\tivdCall('POST', '" + LUCA_URL + "jqRequest.do?#KEY#&_u=ebeyanname:'+url, parameters, function(response) { \n" + 
		"\t    if (handler) \n" + 
		"\t\t    handler({ xhr: response, param: handlerparam, clearWait: clearWait, windowProcess: windowProcess}); \n" + 
		"\t    }, function (response) { \n" + 
		"       if (handler) \n" + 
		"\t\t    handler({ xhr: response, param: handlerparam, clearWait: clearWait, windowProcess: windowProcess}); \n" + 
		"\t    }); \n" + 
		"} \n" + 
		"function uploadFile2_T() {\n" +
		"  uploadFile2(document.forms[0])\n" +
		"}\n" +
		"function handleAJAXLogoutResponse(obj) { \n" + 
		"\tvar res = resolveAJAXLogoutResult(obj.xhr); \n" + 
		"\tif (res.ERROR.length > 0) showError(res.ERROR); \n" + 
		"\telse setElementContent('mainBody', \"<div id=page_wrapper><div id=page><div id=header></div><center><br/><p style=\\\"font-family:Verdana; font-size:14px\\\">\"+messages[\"AJAX_EBYNDEN_CIKIS_YAPILDI\"]+\"</p></center></div></div>\"); \n" + 
		"\tLOGGED_OUT = true; \n" + 
		"\tsetTimeout(\"top.close()\", 1500); \n" +	
		"}\n" + 
		"\tfunction createPackageUploadForm(){ \n" + 
		"\t WINDOW_TITLE = labels['MENU_PAKETGONDERME'];\n" + 
		"    WINDOW_ID = 'paketWindow';\n" + 
		"    var win = Windows.getWindow(WINDOW_ID);\n" + 
		"    var divName = \"\";\n" + 
		"    if (win && win.visible){\n" + 
		"        win.setTitle(WINDOW_TITLE);\t        win.toFront();\n" + 
		"        var divNamePrefix = win.getId();\n" + 
		"        divName = divNamePrefix + \"_content\"\n" + 
		"    } \n" + 
		"    else \n" + 
		"    { \n" + 
		"        divName = createModal(); \n" + 
		"    } \n" + 
		"    paketGonderIFNr++; // her iframe in id si farkli olursa, iframe in history si de farkli olur, back forward dugmeleri ile geri gelemez \n" + 
		"    var content = '<div><iframe id=\"pgif' + paketGonderIFNr + '\" frameBorder=\"0\" style=\"width:99%; height:200px;\" src=\"" +LUCA_URL + "jqRequest.do?#KEY#&_u=ebeyanname:dispatch&cmd=PAKETYUKLEME&TOKEN=' + getTOKEN() + '\"></iframe>' + \n" + 
		"     '<br/><div id=\"packageControlAndResult\"></div>' + \n" + 
		"     '<br/><div id=\"baskaPaketGonder\" style=\"display:none\" align=\"center\" ><a href=\"javascript:createPackageUploadForm()\">'+labels['YUKLE_BASKA_PAKET']+'</a></div>' + \n" + 
		"     '</div>'; \n" + 
		"    document.getElementById(divName).innerHTML = content; \n" + 
		"} \n" + 

		"function callMenuUrlPopUp(url, windowID){ \n" + 
		"\tvar features = \"toolbar=0, location=0, directories=0, status=0, menubar=0, resizable=1, scrollbars=1, width=500, height=500\"; \n" + 
		"\twinRef = window.open('https://ebeyanname.gib.gov.tr/'+url, windowID, features); \n" + 
		"   return false; \n" + 
		"} \n" + 		
		"function pleaseWait(divName, msg) { if (!msg) msg = labels['LUTFEN_BEKLEYINIZ']; var d = document.getElementById(divName); if (d) { d.style.display = \"\"; d.innerHTML = '<center><img style=\"vertical-align: middle;\" src=\"https://ebeyanname.gib.gov.tr/images/progress.gif\"/>&nbsp;<span style=\"vertical-align:middle\">' + msg + '</span></center>'; }}\n"+
		"function addBackButton() {}\n" +
		"</script></html>");
		map.put("ebeyanname:dispatch", req);

		req = new RequestBean();
		req.setMethod(new GetHttpMethod() {
			@Override
			public HttpMethod method(ProxyHttpRequest request, String url) {
				// Always a POST to the upload address with the incoming TOKEN in the query; a
				// missing TOKEN is sent as "null".
				return new PostMethod(url+"?TOKEN=" + request.getParameter("TOKEN"));
			}
		});

	    req.setUrl("https://ebeyanname.gib.gov.tr/fileUpload");
		// The longer phrase is removed before the shorter one it contains, which is also removed
		// on its own.
		req.put("veya ba\u015fka bir paket y\u00fcklemek i\u00e7in <b>Ba\u015fka bir paket y\u00fckle</b> ", "");
		req.put("Ba\u015fka bir paket y\u00fckle", "");
	    // Builds the multipart body before the upstream call from the file whose path the session
	    // holds under beyan_paket.
	    req.setPreHandle(new PreHandleRequest() {
			@Override
			public void handle(String key, HttpClient client, HttpMethod method, ProxyHttpRequest request) {
				PostMethod post = (PostMethod) method;
				// The beyan_paket session attribute must be set; if it is absent, toString on null
				// throws a NullPointerException and no body is built.
				File f = new File(request.getSession().getAttribute("beyan_paket").toString());
				try {
					// The renamed fields come back under their upstream names only when the
					// browser sent them.
					if ( request.getParameter("_as_fid") != null )
						post.addParameter("as_fid", request.getParameter("_as_fid"));
					if ( request.getParameter("_as_sfid") != null )
						post.addParameter("as_sfid", request.getParameter("_as_sfid"));

					// The part is named paket. With transfer encoding and charset cleared,
					// commons-httpclient omits those headers for the part.
					FilePart fp = new FilePart("paket", f);
					fp.setTransferEncoding(null);
					fp.setCharSet(null);
					Part[] p = { fp};
					// As in the WPEB upload, Content-Length and Content-Type are copied from the
					// entity, whose type carries the boundary.
					MultipartRequestEntity multipart = new MultipartRequestEntity(p, post.getParams());						
					long contentLength = multipart.getContentLength();
					post.addRequestHeader("Content-Length", contentLength + "");
					String contentType = multipart.getContentType();
					post.addRequestHeader("Content-Type", contentType);
					post.setRequestEntity(multipart);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		req.put("Ba\u015fka bir paket y\u00fckle", "");
		map.put("ebeyanname:fileUpload", req);

		
		
	}

	
	// Registers one vizite bean per page name in keys plus a captcha bean. Every bean gets the
	// same link table, and seven pages also get a closing </html> pair that calls a named parent
	// function.
	private void evizite(){
		Map eviziteMap = new HashMap();
		// 21 page names; each becomes both a link rewrite and a bean key.
		String keys[] = { "welcome", "onayliRaporGiris", "gooAnasayfa", "kullanici_login", "onayliRaporListele", "OnayGiris", "RaporListele", "tarihGiris",
				"iletisimGiris", "arsivGiris", "gooKullaniciLogin", "gooLoginCalisamama", "gooBilgiSilme", "gooBilgiGorme", "doItcalismama", "tarihleRaporListele",
				"RaporOnay", "tariheGoreDetay", "isverenGuncelle", "iletisim_bilgisi", "arsivRaporListele" , 
				};		
		
		// Seven page names map to a single </html> pair that calls a parent function; the #VALUE#
		// and #KEY# tokens are left in the text as written.
		Map specialReplaces = new HashMap();
		Map m = null;
		m = new HashMap();
		m.put("</html>", "<script>parent.fill_password_#VALUE#();</script></html>");
		specialReplaces.put("welcome", m);
		m = new HashMap();
		m.put("</html>", "<script>parent.fill_tarih_#VALUE#();</script></html>");
		specialReplaces.put("tarihGiris", m);
		m = new HashMap();
		m.put("</html>", "<script>parent.fill_tarih_onayli_#VALUE#();</script></html>");
		specialReplaces.put("onayliRaporGiris", m);
		
		
		m = new HashMap();
		// Both report-list pages call parent.personel_say_#VALUE# with the gooKullaniciLogin link.
		m.put("</html>", "<script>parent.personel_say_#VALUE#(\"" + LUCA_URL + "jqRequest.do?_u=evizite:gooKullaniciLogin&#KEY#\");</script></html>");
		specialReplaces.put("tarihleRaporListele", m);
		m = new HashMap();
		m.put("</html>", "<script>parent.personel_say_#VALUE#(\"" + LUCA_URL+ "jqRequest.do?_u=evizite:gooKullaniciLogin&#KEY#\");</script></html>");
		specialReplaces.put("onayliRaporListele", m);
		m = new HashMap();
		// The login page hands parent.giris_kontrol_#VALUE# the tarihGiris link.
		m.put("</html>", "<script>parent.giris_kontrol_#VALUE#(\"" + LUCA_URL + "jqRequest.do?_u=evizite:tarihGiris&#KEY#\");</script></html>");
		specialReplaces.put("kullanici_login", m);
		
		m = new HashMap();
		// Reaching gooKullaniciLogin calls parent.close_#VALUE#.
		m.put("</html>", "<script>parent.close_#VALUE#();</script></html>");
		specialReplaces.put("gooKullaniciLogin", m);
		
		// "welcome" gives the pair /vizite/welcome.do -> LUCA_URL +
		// "jqRequest.do?_u=evizite:welcome&#KEY#", one pair per name.
		for ( int i = 0; i< keys.length; i++){
			eviziteMap.put("/vizite/" + keys[i] + ".do", LUCA_URL  + "jqRequest.do?_u=evizite:" + keys[i] + "&#KEY#");
		}
		eviziteMap.put("<head>", "<head><base href=\"https://uyg.sgk.gov.tr\">");
		eviziteMap.put("/vizite/scripts/calendarControl.js", LUCA_URL + "evizite/calendarControl.js");
		eviziteMap.put("/vizite/scripts/onlyNumbers.js", "https://uyg.sgk.gov.tr/vizite/scripts/onlyNumbers.js");
		eviziteMap.put("/vizite/scripts/validate.js", "https://uyg.sgk.gov.tr/vizite/scripts/validate.js");
		eviziteMap.put("/vizite/scripts/stringUtils.js", "https://uyg.sgk.gov.tr/vizite/scripts/stringUtils.js");
		eviziteMap.put("/vizite/scripts/dateUtils.js", "https://uyg.sgk.gov.tr/vizite/scripts/dateUtils.js");
		eviziteMap.put("/vizite/theme/styles.css", "https://uyg.sgk.gov.tr/vizite/theme/styles.css");
		eviziteMap.put("/vizite/theme/datagrid.css", "https://uyg.sgk.gov.tr/vizite/theme/datagrid.css");
		eviziteMap.put("/vizite/theme/Master.css", "https://uyg.sgk.gov.tr/vizite/theme/Master.css");
		eviziteMap.put("/vizite/theme/stylesheet.css", "https://uyg.sgk.gov.tr/vizite/theme/stylesheet.css");
		// Collapses "vizite.." to "vizite" wherever it appears.
		eviziteMap.put("vizite..", "vizite");
		// The menu header image path is replaced with an empty string.
		eviziteMap.put("/vizite/images/menuHeader.gif", "");
		
		eviziteMap.put("Captcha.jpg", LUCA_URL + "jqRequest.do?_u=evizite:captcha&#KEY#");
		// jQuery is added after the closing body tag of every vizite page.
		eviziteMap.put("</body>", 	"</body>\n<script type=\"text/javascript\" src=\"" + LUCA_URL + "scripts/jquery-1.11.1.min.js\"></script>");
		
		// Each bean gets the shared pairs first and then its page's </html> pair, if it has one;
		// the two never share a key.
		for ( int i = 0; i< keys.length; i++){
			RequestBean req = evizeteAdd( keys[i], eviziteMap);
			m = (Map) specialReplaces.get(keys[i]);
			if ( m != null ) {
				req.putAll(m);
			}
		}
		
		RequestBean req;
		// Captcha bean: plain GET, image/png, and a HandleEviziteResim response handler.
		req = new RequestBean();
		req.setUrl("https://uyg.sgk.gov.tr/vizite/Captcha.jpg");
		req.putAll(eviziteMap);
		req.setContentType("image/png");
		req.setHandle(new HandleEviziteResim());
		req.setMethod(new GetHttpMethod() {
			@Override
			public HttpMethod method(ProxyHttpRequest request, String url) {
				return new GetMethod(url);
			}
		});
		map.put("evizite:captcha", req);
	}
	
	
	
	// Registers three beans for the Sigortali_Tesvik_4447_15 application: login page,
	// ActionMultiplexer and captcha. Almost every pair points a relative asset at its absolute
	// upstream address, and a few route server paths through jqRequest.do.
	private void yersizTesvik() {
		Map yersizTesvikAll = new LinkedHashMap();
		
		yersizTesvikAll.put("resimler/internet_ust.jpg",							"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/resimler/internet_ust.jpg");
		yersizTesvikAll.put("resimler/loader.gif",									"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/resimler/loader.gif");
		yersizTesvikAll.put("resimler/login.png",									"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/resimler/login.png");
		yersizTesvikAll.put("JavaScriptler/JavaScriptler.js",						"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/JavaScriptler/JavaScriptler.js");
		yersizTesvikAll.put("Menu/ddsmoothmenu.css",								"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/Menu/ddsmoothmenu.css");
		yersizTesvikAll.put("Menu/ddsmoothmenu-v.css",								"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/Menu/ddsmoothmenu-v.css");
		yersizTesvikAll.put("Menu/ddsmoothmenu.js",									"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/Menu/ddsmoothmenu.js");
		yersizTesvikAll.put("Menu/jquery-1.2.6.min.js",								"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/Menu/jquery-1.2.6.min.js");
		yersizTesvikAll.put("JavaScriptler/nifty.js",								"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/JavaScriptler/nifty.js");
		yersizTesvikAll.put("YUI/yui.css",											"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/YUI/yui.css");
		yersizTesvikAll.put("YUI/dpSyntaxHighlighter.css",							"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/YUI/dpSyntaxHighlighter.css");
		yersizTesvikAll.put("YUI/button.css",										"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/YUI/button.css");
		yersizTesvikAll.put("YUI/container.css",									"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/YUI/container.css");
		yersizTesvikAll.put("YUI/calendar.css",										"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/YUI/calendar.css");
		yersizTesvikAll.put("YUI/yuiloader-min.js",									"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/YUI/yuiloader-min.js");
		yersizTesvikAll.put("YUI/dom-min.js",										"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/YUI/dom-min.js");
		yersizTesvikAll.put("YUI/event-min.js",										"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/YUI/event-min.js");
		yersizTesvikAll.put("YUI/dragdrop-min.js",									"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/YUI/dragdrop-min.js");
		yersizTesvikAll.put("YUI/element-min.js",									"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/YUI/element-min.js");
		yersizTesvikAll.put("YUI/button-min.js",									"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/YUI/button-min.js");
		yersizTesvikAll.put("YUI/container-min.js",									"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/YUI/container-min.js");
		yersizTesvikAll.put("YUI/calendar-min.js",									"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/YUI/calendar-min.js");
		yersizTesvikAll.put("YUI/containerariaplugin.js",							"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/YUI/containerariaplugin.js");
		yersizTesvikAll.put("Tablar/tabview.css",									"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/Tablar/tabview.css");
		yersizTesvikAll.put("Tablar/tabview-min.js",								"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/Tablar/tabview-min.js");
		yersizTesvikAll.put("YUIDataTable/datasource-min.js",						"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/YUIDataTable/datasource-min.js");
		yersizTesvikAll.put("YUIDataTable/event-delegate-min.js",					"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/YUIDataTable/event-delegate-min.js");
		yersizTesvikAll.put("YUIDataTable/datatable-min.js",						"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/YUIDataTable/datatable-min.js");
		yersizTesvikAll.put("YUI/yui.css",											"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/YUI/yui.css");
		yersizTesvikAll.put("MenuBaslat/reset.css",									"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/MenuBaslat/reset.css");
		yersizTesvikAll.put("MenuBaslat/fonts.css",									"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/MenuBaslat/fonts.css");
		yersizTesvikAll.put("YUI/container.css",									"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/YUI/container.css");
		yersizTesvikAll.put("MenuBaslat/menu.css",									"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/MenuBaslat/menu.css");
		yersizTesvikAll.put("MenuBaslat/hlp16_1.gif",								"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/MenuBaslat/hlp16_1.gif");
		yersizTesvikAll.put("MenuBaslat/arorght16_1.gif",							"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/MenuBaslat/arorght16_1.gif");
		yersizTesvikAll.put("MenuBaslat/utilities.js",								"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/MenuBaslat/utilities.js");
		yersizTesvikAll.put("MenuBaslat/container.js",								"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/MenuBaslat/container.js");
		yersizTesvikAll.put("MenuBaslat/menu.js",									"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/MenuBaslat/menu.js");
		yersizTesvikAll.put("resimler/yetkili.gif",									"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/resimler/yetkili.gif");
		yersizTesvikAll.put("resimler/yardim.gif",									"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/resimler/yardim.gif");
		yersizTesvikAll.put("resimler/anasayfa.gif",								"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/resimler/anasayfa.gif");
		yersizTesvikAll.put("resimler/sgk.jpg",										"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/resimler/sgk.jpg");
		yersizTesvikAll.put("resimler/sgkmenu.jpg",									"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/resimler/sgkmenu.jpg");
		yersizTesvikAll.put("resimler/button1.GIF",									"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/resimler/button1.GIF");
		yersizTesvikAll.put("resimler/button2.GIF",									"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/resimler/button2.GIF");
		yersizTesvikAll.put("CSSler/tigristabs.css",								"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/CSSler/tigristabs.css");
		yersizTesvikAll.put("CSSler/dtm.css",										"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/CSSler/dtm.css");
		yersizTesvikAll.put("YUIDataTable/yahoo-dom-event.js",						"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/YUIDataTable/yahoo-dom-event.js");
		yersizTesvikAll.put("YUIDataTable/yahoo-dom-event.js",						"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/YUIDataTable/yahoo-dom-event.js");
		yersizTesvikAll.put("keyboard.png",											"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/keyboard.png");
		yersizTesvikAll.put("keyboard.css",											"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/keyboard.css");
		yersizTesvikAll.put("keyboard.js",											"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/keyboard.js");
		yersizTesvikAll.put("resimler/breezecategory.png",							"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/resimler/breezecategory.png");		
		yersizTesvikAll.put("resimler/login_top.png",								"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/resimler/login_top.png");		
		yersizTesvikAll.put("resimler/bar.png",										"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/resimler/bar.png");		
		yersizTesvikAll.put("resimler/login_bottom.png",							"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/resimler/login_bottom.png");
		yersizTesvikAll.put("resimler/login_bottom.png",							"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/resimler/login_bottom.png");
		yersizTesvikAll.put("yardim.jsp",											"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/yardim.jsp");		
		yersizTesvikAll.put("keyboard.png",											"https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/keyboard.png");
		// The proxied ActionMultiplexer link with aid=LogOutControl becomes
		// javascript:top.close(), so logging out closes the top window.
		yersizTesvikAll.put(LUCA_URL + "jqRequest.do?_u=yersizTesvik:ActionMultiplexer&_ld=ebildirge_1457_112&aid=LogOutControl", "javascript:top.close();");
			
		// The pair with the application prefix comes before the bare ActionMultiplexer? pair; the
		// LinkedHashMap keeps that order.
		yersizTesvikAll.put("/Sigortali_Tesvik_4447_15/ActionMultiplexer?", LUCA_URL + "jqRequest.do?_u=yersizTesvik:ActionMultiplexer&#KEY#&");
		yersizTesvikAll.put("ActionMultiplexer?", LUCA_URL + "jqRequest.do?_u=yersizTesvik:ActionMultiplexer&#KEY#&");
		
		// The trailing '&' lets the original query follow the captcha key.
		yersizTesvikAll.put("/Sigortali_Tesvik_4447_15/captcha", LUCA_URL + "jqRequest.do?_u=yersizTesvik:captcha&#KEY#&");
		
		// When the proxy link lands after the application path, this turns
		// "/Sigortali_Tesvik_4447_15/" + LUCA_URL + "jqRequest.do" back into the plain proxy
		// address.
		yersizTesvikAll.put("/Sigortali_Tesvik_4447_15/" + LUCA_URL + "jqRequest.do", LUCA_URL + "jqRequest.do");

		// The keyboard.js pair above makes that name absolute; this later pair then blanks the
		// absolute address, so with in-order application keyboard.js is not loaded.
		yersizTesvikAll.put("https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/keyboard.js", "");

		// Login bean: its script calls parent.fill_pass with the ActionMultiplexer link as the
		// target.
		RequestBean req = new RequestBean();
		req.setUrl("https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/login.jsp");
		req.put("</html>", "<script>"
				+ "parent.fill_pass('" + LUCA_URL + "jqRequest.do?_u=yersizTesvik:ActionMultiplexer&#KEY#&');</script></html>");
		req.putAll(yersizTesvikAll);
		map.put("yersizTesvik:loginldap", req);
		
		req = new RequestBean();
		req.setUrl("https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/ActionMultiplexer");
		req.putAll(yersizTesvikAll);
		map.put("yersizTesvik:ActionMultiplexer", req);

		// Captcha bean: plain GET to the captcha address, declared image/png.
		req = new RequestBean();
		req.setUrl("https://uyg.sgk.gov.tr/Sigortali_Tesvik_4447_15/captcha");
		req.putAll(yersizTesvikAll);
		req.setMethod(new GetHttpMethod() {
			@Override
			public HttpMethod method(ProxyHttpRequest request, String url) {
				return new GetMethod( url );
			}
		});
		req.setContentType("image/png");
		map.put("yersizTesvik:captcha", req);
	}

	// Registers the older WPEB beans under the ebildirge prefix. Each bean carries its own
	// page-specific pairs plus the shared table, which links the known pages to jqRequest.do keys.
	private void ebildirgeEski() {

		// A HashMap, so these pairs have no fixed iteration order, unlike most other shared tables
		// here.
		Map ebildirgeAll = new HashMap();
		ebildirgeAll.put("/WPEB/image/dot.gif","https://ebildirge.sgk.gov.tr/WPEB/image/interface/toolbarBack.gif");
		ebildirgeAll.put("/WPEB/image/ssklogo_1.jpg","https://ebildirge.sgk.gov.tr/WPEB/image/ssklogo_1.jpg");
		ebildirgeAll.put("../","https://ebildirge.sgk.gov.tr/WPEB/");
		ebildirgeAll.put("/WPEB/theme/Master.css","https://ebildirge.sgk.gov.tr/WPEB/theme/Master.css");
		// The base element makes relative links resolve against the upstream host; the
		// jqRequest.do links use LUCA_URL in full, so the base does not affect them.
		ebildirgeAll.put("<head>","<head><base href=\"https://ebildirge.sgk.gov.tr\">");		
		
		// Each known WPEB page path is routed to the bean of the same name; for example
		// /WPEB/amp/bildgir becomes LUCA_URL + "jqRequest.do?_u=ebildirge:bildgir&#KEY#".
		ebildirgeAll.put("/WPEB/jsp/anamenu_ap.jsp",		LUCA_URL + "jqRequest.do?_u=ebildirge:anamenu_ap&#KEY#");
		ebildirgeAll.put("/WPEB/amp/gecBildGoruntulePage", 	LUCA_URL + "jqRequest.do?_u=ebildirge:gecBildGoruntulePage&#KEY#");
		ebildirgeAll.put("/WPEB/amp/gecBildGoruntule", 	LUCA_URL + "jqRequest.do?_u=ebildirge:gecBildGoruntule&#KEY#");
		ebildirgeAll.put("/WPEB/amp/bordrolisteOnayli?n=0",	LUCA_URL + "jqRequest.do?_u=ebildirge:bordrolisteOnayli&#KEY#");
		ebildirgeAll.put("/WPEB/logoutExitPage", 		LUCA_URL + "jqRequest.do?_u=ebildirge:logoutExitPage&#KEY#");

		ebildirgeAll.put("/WPEB/amp/ToAnaMenu", LUCA_URL + "jqRequest.do?_u=ebildirge:toanamenu_ap&#KEY#");
		ebildirgeAll.put("/WPEB/amp/isyeriMesajOku", LUCA_URL + "jqRequest.do?_u=ebildirge:isyeriMesajOku&#KEY#");
		ebildirgeAll.put("/WPEB/amp/hesapfisiPage", LUCA_URL + "jqRequest.do?_u=ebildirge:hesapfisiPage&#KEY#");
		ebildirgeAll.put("/WPEB/amp/hfisemekliprov", LUCA_URL + "jqRequest.do?_u=ebildirge:hfisemekliprov&#KEY#");
		
		ebildirgeAll.put("/WPEB/amp/ekbildirgegirisPage", LUCA_URL + "jqRequest.do?_u=ebildirge:ekbildirgegirisPage&#KEY#");
		ebildirgeAll.put("/WPEB/amp/iptalbildirgegiris", LUCA_URL + "jqRequest.do?_u=ebildirge:iptalbildirgegiris&#KEY#");


		ebildirgeAll.put("/WPEB/amp/asilbildirgegirisPage", LUCA_URL + "jqRequest.do?_u=ebildirge:asilbildirgegirisPage&#KEY#");

		ebildirgeAll.put("/WPEB/amp/bildirgegiris", LUCA_URL + "jqRequest.do?_u=ebildirge:bildirgegiris&#KEY#");
		ebildirgeAll.put("/WPEB/amp/bildgir", LUCA_URL + "jqRequest.do?_u=ebildirge:bildgir&#KEY#");
		ebildirgeAll.put("/WPEB/amp/topluKontrolManager", LUCA_URL + "jqRequest.do?_u=ebildirge:topluKontrolManager&#KEY#");

		
		// Main login bean: the form posts to ebildirge:loginldap_opr, the captcha goes through
		// ebildirge:pg, logout goes through ebildirge:logout, and fill_password receives the
		// gecBildGoruntulePage link.
		RequestBean req = new RequestBean();
		req.setUrl("https://ebildirge.sgk.gov.tr/WPEB/amp/loginldap");
		req.put("theForm.target=\"EBildirgeUygulamaPopup\";", "");
		req.put("theForm.action=\"/WPEB/amp/loginldap\"","theForm.action=\"" + LUCA_URL + "jqRequest.do?_u=ebildirge:loginldap_opr&#KEY#\"");
	    req.put("EBildirgeUygulamaPopupSSK();", "");
		req.put("EBildirgeUygulamaPopup.focus();", "");
		req.put("/WPEB/PG", LUCA_URL + "jqRequest.do?_u=ebildirge:pg&#KEY#");
		// Removes the 30000 ms auto-submit of the logout form, so the page does not log itself out
		// while embedded.
		req.put("window.setTimeout(\"logoutform.submit()\",30000);", "");
		req.put("/WPEB/ibm_security_logout",LUCA_URL + "jqRequest.do?_u=ebildirge:logout&#KEY#");
		req.put("</HTML>","<script>"
		+ "parent.fill_password('" + LUCA_URL + "jqRequest.do?_u=ebildirge:gecBildGoruntulePage&#KEY#');</script></HTML>");
		req.putAll(ebildirgeAll);
		
		req.setHandle(new EbildirgeLoginHandler());
		map.put("ebildirge:loginldap", req);
		
		// Same upstream page as the main login bean, but the form action, captcha and logout links
		// keep their upstream form.
		req = new RequestBean();
		req.setUrl("https://ebildirge.sgk.gov.tr/WPEB/amp/loginldap");
		req.put("theForm.target=\"EBildirgeUygulamaPopup\";", "");
	    req.put("EBildirgeUygulamaPopupSSK();", "");
		req.put("EBildirgeUygulamaPopup.focus();", "");
		req.put("window.setTimeout(\"logoutform.submit()\",30000);", "");
		req.put("</HTML>","<script>"
		+ "parent.fill_password('" + LUCA_URL + "jqRequest.do?_u=ebildirge:gecBildGoruntulePage&#KEY#');</script></HTML>");
		req.putAll(ebildirgeAll);
		req.setHandle(new EbildirgeLoginHandler());
		map.put("ebildirge:loginldap2", req);
		
		
		// The main menu page opens the gecBildGoruntulePage link through parent.open.
		req = new RequestBean();
		req.setUrl("https://ebildirge.sgk.gov.tr/WPEB/jsp/anamenu_ap.jsp");
		req.putAll(ebildirgeAll);
		req.put("</html>","<script>"
				+ "parent.open('" + LUCA_URL + "jqRequest.do?_u=ebildirge:gecBildGoruntulePage&#KEY#');</script></HTML>");
		map.put("ebildirge:anamenu_ap", req);
		
		
		// These page beans take only the shared table.
		req = new RequestBean();
		req.setUrl("https://ebildirge.sgk.gov.tr/WPEB/amp/ToAnaMenu");
		req.putAll(ebildirgeAll);
		map.put("ebildirge:toanamenu_ap", req);

		req = new RequestBean();
		req.setUrl("https://ebildirge.sgk.gov.tr/WPEB/amp/isyeriMesajOku");
		req.putAll(ebildirgeAll);
		map.put("ebildirge:isyeriMesajOku", req);		
		
		
		req = new RequestBean();
		req.setUrl("https://ebildirge.sgk.gov.tr/WPEB/amp/hesapfisiPage");
		req.putAll(ebildirgeAll);
		map.put("ebildirge:hesapfisiPage", req);		

		
		req = new RequestBean();
		req.setUrl("https://ebildirge.sgk.gov.tr/WPEB/amp/hfisemekliprov");
		req.putAll(ebildirgeAll);
		map.put("ebildirge:hfisemekliprov", req);		
		
		
		req = new RequestBean();
		req.setUrl("https://ebildirge.sgk.gov.tr/WPEB/amp/ekbildirgegirisPage");
		req.putAll(ebildirgeAll);
		map.put("ebildirge:ekbildirgegirisPage", req);		

		
		req = new RequestBean();
		req.setUrl("https://ebildirge.sgk.gov.tr/WPEB/amp/asilbildirgegirisPage");
		req.putAll(ebildirgeAll);
		map.put("ebildirge:asilbildirgegirisPage", req);		
		
		req = new RequestBean();
		req.setUrl("https://ebildirge.sgk.gov.tr/WPEB/amp/iptalbildirgegiris");
		req.putAll(ebildirgeAll);
		map.put("ebildirge:iptalbildirgegiris", req);		
		
		
		req = new RequestBean();
		req.setUrl("https://ebildirge.sgk.gov.tr/WPEB/amp/bildirgegiris");
		req.putAll(ebildirgeAll);
		map.put("ebildirge:bildirgegiris", req);		

		req = new RequestBean();
		req.setUrl("https://ebildirge.sgk.gov.tr/WPEB/amp/bildgir");
		req.putAll(ebildirgeAll);
		map.put("ebildirge:bildgir", req);		
		
		req = new RequestBean();
		req.setUrl("https://ebildirge.sgk.gov.tr/WPEB/amp/topluKontrolManager");
		req.putAll(ebildirgeAll);
		map.put("ebildirge:topluKontrolManager", req);		
		
		

		// The page and its display step pass each other's links to parent.gecBildGoruntulePage and
		// parent.gecBildGoruntule, so the parent frame can move between the two.
		req = new RequestBean();
		req.setUrl("https://ebildirge.sgk.gov.tr/WPEB/amp/gecBildGoruntulePage");
		req.put("</HTML>","<script>"
		+ "parent.gecBildGoruntulePage('" + LUCA_URL + "jqRequest.do?_u=ebildirge:gecBildGoruntule&#KEY#');</script></HTML>");
		req.putAll(ebildirgeAll);
		map.put("ebildirge:gecBildGoruntulePage", req);
		

		req = new RequestBean();
		req.setUrl("https://ebildirge.sgk.gov.tr/WPEB/amp/gecBildGoruntule");
		// Every "_blank" becomes "_self", so this page's links stay in the same frame.
		req.put("_blank", "_self");
		req.put("</HTML>","<script>"
		+ "parent.gecBildGoruntule('" + LUCA_URL + "jqRequest.do?_u=ebildirge:gecBildGoruntulePage&#KEY#');</script></HTML>");
		req.putAll(ebildirgeAll);
		map.put("ebildirge:gecBildGoruntule", req);

		// The approved payroll list hands parent.bordrolisteOnayli the gecBildGoruntulePage link.
		req = new RequestBean();
		req.setUrl("https://ebildirge.sgk.gov.tr/WPEB/amp/bordrolisteOnayli?n=0");
		req.put("</HTML>","<script>"
		+ "parent.bordrolisteOnayli('" + LUCA_URL + "jqRequest.do?_u=ebildirge:gecBildGoruntulePage&#KEY#');</script></HTML>");
		req.putAll(ebildirgeAll);
		map.put("ebildirge:bordrolisteOnayli", req);

		// The logout exit page only calls parent.logoutExitPage.
		req = new RequestBean();
		req.setUrl("https://ebildirge.sgk.gov.tr/WPEB/logoutExitPage");
		req.put("</html>", "<script>parent.logoutExitPage();</script></HTML>");
		req.putAll(ebildirgeAll);
		map.put("ebildirge:logoutExitPage", req);

		// Captcha bean: image/jpeg with HandleEbildirgeResim as response handler.
		req=new RequestBean();
		req.setContentType("image/jpeg");
		req.setUrl("https://ebildirge.sgk.gov.tr/WPEB/PG");
		req.putAll(ebildirgeAll);
		req.setHandle(new HandleEbildirgeResim());
		map.put("ebildirge:pg", req);
		
		// Target of the login form: the same upstream login address, with the base element, the
		// logout link and the auto-logout timer handled.
		req=new RequestBean();
		req.setUrl("https://ebildirge.sgk.gov.tr/WPEB/amp/loginldap");
		req.put("<head>","<head><base href=\"https://ebildirge.sgk.gov.tr\">");
		req.put("/WPEB/ibm_security_logout","" + LUCA_URL + "jqRequest.do?_u=ebildirge:logout&#KEY#");
		req.put("window.setTimeout(\"logoutform.submit()\",30000);", "");
		req.putAll(ebildirgeAll);
		map.put("ebildirge:loginldap_opr", req);
		
		// Logout bean with the base element and the shared table.
		req=new RequestBean();
		req.setUrl("https://ebildirge.sgk.gov.tr/WPEB/ibm_security_logout");
		req.put("<head>","<head><base href=\"https://ebildirge.sgk.gov.tr\">");

		req.putAll(ebildirgeAll);
		map.put("ebildirge:logout", req);
	}


	
	// Registers the SigortaliTescil beans: entry login, captcha, generic amp and jsp pages and
	// logout. For three query pages the shared method callback turns a form submission into a GET
	// with the parameters re-encoded as ISO-8859-9.
	private void sigortaliTescil(){
		
		
		// Same link scheme as WPEB: relative jqRequest.do targets resolved by the browser against
		// the served page's address.
		Map sigortaliTescilAll = new LinkedHashMap();
		
		sigortaliTescilAll.put("/SigortaliTescil", "https://uyg.sgk.gov.tr/SigortaliTescil");
		sigortaliTescilAll.put("https://uyg.sgk.gov.tr/SigortaliTescil/PG",						"jqRequest.do?#KEY#&_u=sigortaliTescil:captcha");
		sigortaliTescilAll.put("https://uyg.sgk.gov.tr/SigortaliTescil/ibm_security_logout",	"jqRequest.do?#KEY#&_u=sigortaliTescil:logout");
		sigortaliTescilAll.put("https://uyg.sgk.gov.tr/SigortaliTescil/amp/",					"jqRequest.do?#KEY#&_u=sigortaliTescil:amp&_page=");
		sigortaliTescilAll.put("https://uyg.sgk.gov.tr/SigortaliTescil/jsp/",					"jqRequest.do?#KEY#&_u=sigortaliTescil:jsp&_page=");		
		
		
		// Parent-relative links are made absolute against the SigortaliTescil root.
		sigortaliTescilAll.put("../","https://uyg.sgk.gov.tr/SigortaliTescil/");
		// jQuery and sigortali-tescil-yonet.js are added after the closing body tag and after
		// every closing script tag.
		sigortaliTescilAll.put("</BODY>", "</BODY>\n<script type=\"text/javascript\" src=\"scripts/jquery-1.11.1.min.js\"></script>\n<script type=\"text/javascript\" src=\"" + LUCA_SERVER_URL + "javascript/proxy/sigortali-tescil-yonet.js\"></script>");
		sigortaliTescilAll.put("</SCRIPT>", "</SCRIPT>\n<script type=\"text/javascript\" src=\"scripts/jquery-1.11.1.min.js\"></script>\n<script type=\"text/javascript\" src=\"" + LUCA_SERVER_URL + "javascript/proxy/sigortali-tescil-yonet.js\"></script>");
		
		sigortaliTescilAll.put("\"/theme/", "\"https://uyg.sgk.gov.tr/SigortaliTescil/theme/");
		// Upper-case form tags are rewritten to lower-case ones with method='post'.
		sigortaliTescilAll.put("<FORM ", "<form method='post' ");
		// The selected-option lookups are replaced with jQuery expressions, which work because the
		// pairs above load jQuery into the page.
		sigortaliTescilAll.put("document.getElementById('csgbiskolukod')[document.getElementById('csgbiskolukod').selectedIndex].text;", "$('#csgbiskolukod option:selected').text();");
		sigortaliTescilAll.put("document.getElementById('cbMeslek')[document.getElementById('cbMeslek').selectedIndex].text;", "$('#cbMeslek option:selected').text();");
		// This key has no trailing semicolon but the value ends with one.
		sigortaliTescilAll.put("document.getElementById('cbgorev')[document.getElementById('cbgorev').selectedIndex].text", "$('#cbgorev option:selected').text();");
		
		// Handler of the amp bean: it adds form-encoding, Host and Origin headers to the method
		// object and always returns true.
		HandleRequest handleRequest = new HandleRequest() {
			
			@Override
			public boolean handle(String key, HttpMethod post, Object hrepsonse, ProxyHttpRequest request, ProxyHttpResponse response) {
				post.addRequestHeader("Content-Type", "application/x-www-form-urlencoded");
				post.addRequestHeader("Host", "uyg.sgk.gov.tr");
				post.addRequestHeader("Origin", "https://uyg.sgk.gov.tr");
				return true;
			}
		};
		
		RequestBean req;
		
		// Entry bean: clears the session before the upstream call and hands the response to an
		// EbildirgeLoginHandler.
		req = new RequestBean();
		req.setUrl("https://uyg.sgk.gov.tr/SigortaliTescil/amp/loginldap");
		req.putAll(sigortaliTescilAll);
		ClearSessionHandler clearSessionHandler = new ClearSessionHandler();
		req.setPreHandle(clearSessionHandler);

		req.setHandle(new EbildirgeLoginHandler());
		map.put("sigortaliTescil:ana", req);
		
		
		// Captcha bean: image/jpeg with HandleEbildirgeResim.
		req=new RequestBean();
		req.setContentType("image/jpeg");
		req.setUrl("https://uyg.sgk.gov.tr/SigortaliTescil/PG");
		req.putAll(sigortaliTescilAll);
		req.setHandle(new HandleEbildirgeResim());
		map.put("sigortaliTescil:captcha", req);

		// Shared by the amp and jsp beans; the target is the bean URL plus _page.
		GetHttpMethod method = new GetHttpMethod() {
			@Override
			public HttpMethod method(ProxyHttpRequest request, String url) {
				String page = request.getParameter("_page");
				url = url + page;
				
				// Only the three query pages, and only when the s parameter is empty, are sent as
				// GET; everything else, those pages with s set included, goes out as POST below.
				if ( ("tekrarIseGrsSorgu".equals(page) || "ilkIseGrsSorgu".equals(page) || "sigortaliTescilAction".equals(page) )
						&& Util.isEmpty(request.getParameter("s"))){
					// Every parameter not starting with '_' is copied into the query.
					Enumeration parameters = request.getParameterNames();
					List<String> list = new ArrayList<String>();
					while (parameters.hasMoreElements()) {
						String param = (String) parameters.nextElement();
						if (!param.startsWith("_")) {
							String v = request.getParameter(param);
							try {
								// Each value's characters are taken back to ISO-8859-1 bytes, read
								// again as ISO-8859-9 and URL-encoded as ISO-8859-9. A value
								// holding char 0xFD becomes the dotless i of ISO-8859-9 and is
								// sent as %FD.
								byte[] bytes = v.getBytes("ISO-8859-1");
								v = new String(bytes, "ISO-8859-9");
								v = URLEncoder.encode(v, "ISO-8859-9");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							list.add(param + "=" + v);
						}
					}					
					String query = StringUtils.join(list.iterator(), "&");
					// '&' is used when the URL already has a '?', otherwise '?'.
					url += (url.indexOf("?") > -1 ? "&" : "?") + query;
					GetMethod method = new GetMethod(url);
					return method;
				}
				
				
				
				
				// Any other page, or a query page with s set, goes out as a POST with no body set
				// here.
				PostMethod method = new PostMethod(url);
				return method;
			}
		};
		
		
		// The amp bean is the only one that gets the header handler.
		req=new RequestBean();
		req.setUrl("https://uyg.sgk.gov.tr/SigortaliTescil/amp/");
		req.putAll(sigortaliTescilAll);
		req.setHandle(handleRequest);
		req.setMethod(method);
		
		map.put("sigortaliTescil:amp", req);

		req=new RequestBean();
		req.setUrl("https://uyg.sgk.gov.tr/SigortaliTescil/jsp/");
		req.putAll(sigortaliTescilAll);
		req.setMethod(method);
		map.put("sigortaliTescil:jsp", req);
		

		// Logout bean with the shared table.
		req=new RequestBean();
		req.setUrl("https://uyg.sgk.gov.tr/SigortaliTescil/ibm_security_logout");
		req.putAll(sigortaliTescilAll);
		
		map.put("sigortaliTescil:logout", req);		
		
	}
	
	
	private RequestBean evizeteAdd( String opr, Map eviziteMap){
		RequestBean req = new RequestBean();
		req.setUrl("https://uyg.sgk.gov.tr/vizite/" + opr +".do");
		req.putAll(eviziteMap);
		map.put("evizite:" + opr, req);
		return req;
	}

	// Returns the registry, building it lazily on the first call.
	public static RequestFactory getInstance(){
		if ( instance == null )
			instance = new RequestFactory();
		// System.getProperty returns null when target.env is unset, so any environment other than
		// "live" builds a fresh registry on every call, and later LUCA_URL values reach the new
		// beans.
		if (! "live".equals(System.getProperty("target.env") ) )
			instance = new RequestFactory();
		return instance;
	}
	
	// Returns the bean stored under the key, or null when no setup method registered it.
	public RequestBean	get(String x				){return (RequestBean) map.get(x);		}






	
	// Registers the IsverenSistemi, YeniSistem and TK4447 beans. They share one plain table and
	// one regex table. The method callbacks rebuild the upstream address from _page, _p1 and _p2
	// and follow the browser's GET or POST choice, and the pre-handlers re-encode form bodies or
	// copy JSF headers.
	private void isverenSgk() {


		// LinkedHashMap order matters here because several pairs rewrite text produced by an
		// earlier pair.
		Map all = new LinkedHashMap();
		
		// The three Interface folders are served from the local TK4447 folder under LUCA_URL.
		all.put("Interface/Scripts",				LUCA_URL + "TK4447/Scripts");
		all.put("Interface/Styles",					LUCA_URL + "TK4447/Styles");
		all.put("Interface/Images",					LUCA_URL + "TK4447/Images");

		// "../../YeniSistem/images/" first becomes "/YeniSistem/images/", which the next pair
		// makes absolute when pairs are applied in order.
		all.put("../../YeniSistem/images/",			"/YeniSistem/images/");
		all.put("/YeniSistem/images/",				"https://uyg.sgk.gov.tr/YeniSistem/images/");
		
		all.put("/IsverenSistemi/images/",			"https://uyg.sgk.gov.tr/IsverenSistemi/images/");
		all.put("/IsverenSistemi/style/",			"https://uyg.sgk.gov.tr/IsverenSistemi/style/");
		all.put("/YeniSistem/style/",				"https://uyg.sgk.gov.tr/YeniSistem/style/");
		all.put("/IsverenSistemi/scripts/",			"https://uyg.sgk.gov.tr/IsverenSistemi/scripts/");
		all.put("/YeniSistem/scripts/",				"https://uyg.sgk.gov.tr/YeniSistem/scripts/");
		
		
		// The four versioned script files are routed to their own beans so their text can be
		// edited there.
		all.put("https://uyg.sgk.gov.tr/IsverenSistemi/scripts/benimPrimefacesScript.v7.js",	LUCA_URL + "jqRequest.do?#KEY#&_u=IsverenSistemi:benimPrimefacesScript");		
		all.put("https://uyg.sgk.gov.tr/YeniSistem/scripts/benimScripts.v4.js",	LUCA_URL + "jqRequest.do?#KEY#&_u=YeniSistem:benimScripts");		
		
		all.put("https://uyg.sgk.gov.tr/IsverenSistemi/scripts/benimScripts.v1.js",			LUCA_URL + "jqRequest.do?#KEY#&_u=IsverenSistemi:benimScripts");		
		all.put("https://uyg.sgk.gov.tr/IsverenSistemi/scripts/uygulamaPencere.v1.js",		LUCA_URL + "jqRequest.do?#KEY#&_u=IsverenSistemi:uygulamaPencere");
		
		all.put("/IsverenSistemi/PG",				LUCA_URL + "jqRequest.do?#KEY#&_u=IsverenSistemi:PG");
		// Once /IsverenSistemi/PG is a jqRequest.do link, the script's "?' + (new Date).getTime()"
		// would add a second '?'; this turns it into '&' so the timestamp becomes one more
		// parameter.
		all.put("IsverenSistemi:PG?' + (new Date).getTime())", "IsverenSistemi:PG&' + (new Date).getTime())");
		
		all.put("/IsverenSistemi/javax.faces.resource/",	"https://uyg.sgk.gov.tr/IsverenSistemi/javax.faces.resource/");


		
		// TK4447 Default.aspx links go to the aspx bean with _page=Default, and the original query
		// follows the trailing '&'.
		all.put("https://net.sgk.gov.tr/TK4447/Default.aspx?",						LUCA_URL + "jqRequest.do?#KEY#&_u=NetSgkTK4447:aspx&_page=Default&");
		// A form action of ./Default.aspx becomes the bare jqRequest.do address; with in-order
		// application, the next pair then adds the aspx key to an action that was exactly
		// "./Default.aspx".
		all.put("action=\"./Default.aspx",		"action=\"" + LUCA_URL + "jqRequest.do");
		
		all.put("action=\"" + LUCA_URL + "jqRequest.do\"",		"action=\"" + LUCA_URL + "jqRequest.do?#KEY#&_u=NetSgkTK4447:aspx&_page=Default&");

		
		// isveren-sistemi-yonet.js is added after the closing body tag.
		all.put("</body>", "</body>\n<script type=\"text/javascript\" src=\"" + LUCA_SERVER_URL + "javascript/proxy/isveren-sistemi-yonet.js\"></script>");
		// Removes the address-bar change to /IsverenSistemi.
		all.put("window.history.pushState( {} , '', '/IsverenSistemi' );","");
		// Links that would replace the top window open in the current frame.
		all.put("target=\"_top\"","target=\"_self\"");
		// The YeniSistem address-bar change is pointed at dummy.html.
		all.put("window.history.pushState( {} , '', '/YeniSistem' );", "window.history.pushState( {} , '', 'dummy.html' );");	
		// yukleniyor() is wrapped so an error in it is logged instead of stopping the rest of the
		// script.
		all.put("\tyukleniyor();", "\ttry {yukleniyor();} catch(err) {console.log(err);}");	
		// The light and fade element calls run only when those elements exist.
		all.put("document.getElementById('light')", "if (document.getElementById('light')) document.getElementById('light')");
		all.put("document.getElementById('fade')", "if (document.getElementById('fade')) document.getElementById('fade')");
		
		
		
		// Regex pairs, applied to the text of each bean that takes this table.
		Map allReg = new LinkedHashMap();
		
		// /IsverenSistemi/<path>.action, .jsp and .jsf each map to their own bean with _page set
		// to the path; dots are excluded from the capture, so /IsverenSistemi/pages/giris.jsf
		// gives _page=pages/giris for the jsf bean.
		allReg.put("/IsverenSistemi/([^\\.]+)\\.action",				LUCA_URL + "jqRequest.do?#KEY#&_u=IsverenSistemi:action&_page=$1");
		allReg.put("/IsverenSistemi/([^\\.]+)\\.jsp",					LUCA_URL + "jqRequest.do?#KEY#&_u=IsverenSistemi:jsp&_page=$1");
		allReg.put("/IsverenSistemi/([^\\.]+)\\.jsf",					LUCA_URL + "jqRequest.do?#KEY#&_u=IsverenSistemi:jsf&_page=$1");
		// Both captures may contain '/', and the first is greedy: YeniSistem/a/b/c.action;?x=1
		// gives _p1=a/b and _p2=c followed by x=1.
		allReg.put("https://uyg.sgk.gov.tr/YeniSistem/([^\\.]+)/([^\\.]+).action;\\?",			LUCA_URL + "jqRequest.do?#KEY#&_u=IsverenSistemi:YeniSistem&_p1=$1&_p2=$2&");
		// window.open('adres'); becomes a setTimeout that sets window.parent.location to 'adres'
		// after 1000 ms, so the page opens in the parent instead of a new window.
		allReg.put("window.open\\(\\'([^\\']+)\\'\\);",	"setTimeout(function() {window.parent.location='$1';},1000);");

		// Any TK4447 .aspx link maps to the aspx bean with _page set to the page name, and the
		// original query follows the trailing '&'.
		allReg.put("https://net.sgk.gov.tr/TK4447/([^\\.]+).aspx\\?",					LUCA_URL + "jqRequest.do?#KEY#&_u=NetSgkTK4447:aspx&_page=$1&");
		allReg.put("https://net.sgk.gov.tr/TK4447/ruxitagentjs([^\\.]+).js",			LUCA_URL + "jqRequest.do?#KEY#&_u=NetSgkTK4447:ruxitagentjs&_page=$1&");
		allReg.put("/TK4447/ruxitagentjs([^\\.]+).js",			LUCA_URL + "jqRequest.do?#KEY#&_u=NetSgkTK4447:ruxitagentjs&_page=$1&");
		// rb_ paths capture everything up to the next '|'; /TK4447/rb_abc gives _page=abc.
		allReg.put("/TK4447/rb_([^\\|]+)",			LUCA_URL + "jqRequest.do?#KEY#&_u=NetSgkTK4447:rb&_page=$1&");


		// Relative YeniSistem .action paths go to the same bean as the absolute form above.
		allReg.put("/YeniSistem/([^\\.]+)/([^\\.]+)\\.action",			LUCA_URL + "jqRequest.do?#KEY#&_u=IsverenSistemi:YeniSistem&_p1=$1&_p2=$2&");
		
		// merges a second '?' in a proxied query into '&'
		allReg.put(LUCA_URL +"jqRequest.do\\?(.+)\\?(.+)",	LUCA_URL + "jqRequest.do?$1&$2");

		// Entry bean: clears the session before the upstream call and takes both tables.
		ClearSessionHandler clearSessionHandler = new ClearSessionHandler();
		RequestBean req = new RequestBean();
		req.setPreHandle(clearSessionHandler);

		req.setUrl("https://uyg.sgk.gov.tr/IsverenSistemi");
		req.putAll(all);
		req.getRegreplace().putAll(allReg);
		map.put("IsverenSistemi:ana", req);
		
		
		// The popup script bean is read as UTF-8 and served as text/javascript.
		req = new RequestBean();
		req.setUrl("https://uyg.sgk.gov.tr/IsverenSistemi/scripts/uygulamaPencere.v1.js");
		req.putAll(all);
		req.setEncoding("UTF-8");
		// "Popup=window.open(adres);" becomes "Popup=1; setTimeout(function ()
		// {window.location=(adres)}, 1000);", so the popup variable stays truthy and the current
		// window navigates after one second.
		req.getRegreplace().put("Popup=window.open([^;]*);","Popup=1; setTimeout(function () {window.location=$1}, 1000);");

		req.getRegreplace().putAll(allReg);
		req.setContentType("text/javascript");
		// After this pair turns "/pages/baslangic.jsf" into a relative jqRequest.do link, the next
		// pair replaces "window.location.pathname+'...'" built from it with a quoted absolute
		// LUCA_URL address.
		req.put("/pages/baslangic.jsf","jqRequest.do?#KEY#&_u=IsverenSistemi:jsf&_page=baslangic");
		req.put("window.location.pathname+'jqRequest.do?#KEY#&_u=IsverenSistemi:jsf&_page=baslangic'", "'" + LUCA_URL + "jqRequest.do?#KEY#&_u=IsverenSistemi:jsf&_page=baslangic'");
		// The alertVer branch is disabled by appending && false.
		req.put("if(alertVer){","if(alertVer && false){");
		req.put("Popup.focus();","//Popup.focus();");
		req.put("Popup.close();","//Popup.close();");
		// Removing ",popupAd,deger" leaves calls such as window.open(adres,popupAd,deger) with
		// only the address.
		req.put(",popupAd,deger","");


		map.put("IsverenSistemi:uygulamaPencere", req);
		
		// This script is read as UTF-8 and given several text edits of its own.
		req = new RequestBean();
		req.setUrl("https://uyg.sgk.gov.tr/IsverenSistemi/scripts/benimScripts.v1.js");
		req.setContentType("text/javascript");
		req.putAll(all);
		req.setEncoding("UTF-8");
		req.put("headerVefooterC\u00c4\u00b1kart",		"headerVefooterC\u0131kart");
		// The framed-page check is disabled by appending && false, so the script acts as if it
		// were not framed.
		req.put("window.parent !== window",		"window.parent !== window && false");
		// Adds null checks to node before the sibling lookups.
		req.put("if (node.previousElementSibling",		"if (node && node.previousElementSibling");
		req.put("if (node.nextElementSibling",		"if (node && node.nextElementSibling");
		
		req.getRegreplace().putAll(allReg);
		req.put("contextOff();",		"//contextOff();");
		map.put("IsverenSistemi:benimScripts", req);		

		// The v4 YeniSistem script gets the same name fix, frame-check edit and contextOff edit as
		// the IsverenSistemi script, without the null guards.
		req = new RequestBean();
		req.setUrl("https://uyg.sgk.gov.tr/YeniSistem/scripts/benimScripts.v4.js");
		req.setContentType("text/javascript");
		req.putAll(all);
		req.setEncoding("UTF-8");
		req.put("headerVefooterC\u00c4\u00b1kart",		"headerVefooterC\u0131kart");
		req.put("window.parent !== window",		"window.parent !== window && false");
		req.getRegreplace().putAll(allReg);
		req.put("contextOff();",		"//contextOff();");
		map.put("YeniSistem:benimScripts", req);		
		
		
		req = new RequestBean();
		req.setUrl("https://uyg.sgk.gov.tr/IsverenSistemi/scripts/benimPrimefacesScript.v7.js");
		req.setContentType("text/javascript");
		// Every "addEventListener(" in this script is commented out, whatever object it is called
		// on.
		req.put("addEventListener(",		"//addEventListener(");
		req.putAll(all);
		req.setEncoding("UTF-8");
		req.getRegreplace().putAll(allReg);
		// The missing-opener branch is disabled by appending && false.
		req.put("if(window.opener == null || window.opener == window){","if((window.opener == null || window.opener == window) && false){");
		map.put("IsverenSistemi:benimPrimefacesScript", req);		

		// The PG image bean has no pairs and only the auto-method flag set.
		req = new RequestBean();
		req.setAutoMethod(true);
		req.setUrl("https://uyg.sgk.gov.tr/IsverenSistemi/PG");
		map.put("IsverenSistemi:PG", req);
		
		
		// YeniSistem bean: the upstream address is rebuilt from _p1, _p2 and the incoming query
		// string.
		req = new RequestBean();
		req.setUrl("https://uyg.sgk.gov.tr/YeniSistem/");
		
		req.setMethod(new GetHttpMethod() {
			@Override
			public HttpMethod method(ProxyHttpRequest request, String url) {
				String p1 = request.getParameter("_p1");
				String p2 = request.getParameter("_p2");
				// The forwarded query is the whole incoming query string, including the proxy's
				// own _u, _p1 and _p2 parameters.
				String query = request.getQueryString();
				Util.debug( "QUERY: " + query);

				// When the uygunSigortaliBilgileriDonem action parameter is present, _p2 is
				// replaced with that action name and no query is forwarded.
				if ( request.getParameter("action:uygunSigortaliBilgileriDonem") != null ){
					p2 = "uygunSigortaliBilgileriDonem";
					query="";
				}else{
					query = "?" + query;
				}
				
				// POST requests go to /YeniSistem/<p1>/<p2>.action plus the query, marked as
				// form-encoded.
				if ( "POST".equals( request.getMethod())  ){
					PostMethod post = new PostMethod("https://uyg.sgk.gov.tr/YeniSistem/" + p1 + "/" + p2 + ".action" + query);
					post.addRequestHeader("Content-Type", "application/x-www-form-urlencoded");
					return post;
				}else{
					// A GET without _p1 loads the YeniSistem root; otherwise _p1=a and _p2=b with
					// query x=1 gives /YeniSistem/a/b.action?x=1, and a missing query string gives
					// "?null".
					if ( Util.isEmpty(p1) ){
						GetMethod post = new GetMethod("https://uyg.sgk.gov.tr/YeniSistem/");
						return post;
					}
					GetMethod post = new GetMethod("https://uyg.sgk.gov.tr/YeniSistem/" + p1 + "/" + p2 + ".action"+query);
					return post;
				}
			}
        });
		
		req.setEncoding("UTF-8");
		req.putAll(all);
		req.getRegreplace().putAll(allReg);
		map.put("IsverenSistemi:YeniSistem", req);
		
		
		// TK4447 aspx bean: the upstream address is the bean URL plus _page, ".aspx?" and the
		// whole incoming query string, for both GET and POST.
		req = new RequestBean();
		req.setUrl("https://net.sgk.gov.tr/TK4447/");
		
		
		req.setMethod(new GetHttpMethod() {
			@Override
			public HttpMethod method(ProxyHttpRequest request, String url) {
				String page = request.getParameter("_page");
				
				// With _page=Default and incoming query "_u=NetSgkTK4447:aspx&_page=Default&a=1",
				// the upstream address is .../TK4447/Default.aspx? followed by that same query.
				if ( "POST".equals( request.getMethod())  ){
					String query = request.getQueryString();
					PostMethod post = new PostMethod( url + page + ".aspx?" + query );
					post.addRequestHeader("Content-Type", "application/x-www-form-urlencoded");
					return post;
				}else{
					String query = request.getQueryString();
					GetMethod get = new GetMethod(url + page + ".aspx?" + query );
					return get;
				}
			}
        });

		// For POST requests the parameters held by the PostMethod are encoded as a UTF-8 form body
		// and set as its request entity.
		req.setPreHandle(new PreHandleRequest() {
			@Override
			public void handle(String key, HttpClient client, HttpMethod post, ProxyHttpRequest request) {
				if ( "POST".equals( request.getMethod())  ){
					 NameValuePair[] postParameters = ((PostMethod)post).getParameters();
					 // formUrlEncode percent-encodes every non-ASCII character as UTF-8 bytes, so
					 // turning the result into ASCII bytes loses nothing.
					 String content = EncodingUtil.formUrlEncode(postParameters , "UTF-8");
					 ByteArrayRequestEntity entity = new ByteArrayRequestEntity(EncodingUtil.getAsciiBytes(content), "application/x-www-form-urlencoded");
					 ((PostMethod)post).setRequestEntity(entity);
				}
			}
		});
		
		req.setEncoding("UTF-8");
		// On the ASP.NET error page a script is added that calls parent.repeat_get when the page
		// loads.
		req.put("<H1>Server Error in '/TK4447' Application.<hr width=100% size=1 color=silver></H1>", "<H1>Server Error in '/TK4447' Application.<hr width=100% size=1 color=silver></H1><script>window.onload = function() {parent.repeat_get()};</script>");
		req.putAll(all);
		req.getRegreplace().putAll(allReg);
		map.put("NetSgkTK4447:aspx", req);
		
		
		// Monitoring script bean: GET of ruxitagentjs plus _page plus .js, read as UTF-8 and
		// served as text/javascript.
		req = new RequestBean();
		req.setUrl("https://net.sgk.gov.tr/TK4447/");
		req.setContentType("text/javascript");
		req.putAll(all);
		req.setEncoding("UTF-8");
		// Logs a and b to the console before the sendBeacon call.
		req.put("var d=navigator.sendBeacon(a", "console.log(a); console.log(b); var d=navigator.sendBeacon(a");
		req.getRegreplace().putAll(allReg);
		
		req.setMethod(new GetHttpMethod() {
			@Override
			public HttpMethod method(ProxyHttpRequest request, String url) {
				String page = request.getParameter("_page");
				GetMethod get = new GetMethod(  "https://net.sgk.gov.tr/TK4447/ruxitagentjs" + page + ".js");
				return get;
			}
        });
		
		map.put("NetSgkTK4447:ruxitagentjs", req);
		
		// rb_ resource bean: GET of rb_ plus _page.
		req = new RequestBean();
		req.setUrl("https://net.sgk.gov.tr/TK4447/");
		req.setContentType("text/javascript");
		req.putAll(all);
		req.setEncoding("UTF-8");
		req.getRegreplace().putAll(allReg);
		req.setMethod(new GetHttpMethod() {
			@Override
			public HttpMethod method(ProxyHttpRequest request, String url) {
				String page = request.getParameter("_page");
				GetMethod get = new GetMethod(  "https://net.sgk.gov.tr/TK4447/rb_" + page );
				return get;
			}
        });
		
		map.put("NetSgkTK4447:rb", req);
		
		
		
		
		
		
		// Action bean: _page plus ".action", POST with no query or GET with the incoming query.
		req = new RequestBean();
		req.setUrl("https://uyg.sgk.gov.tr/IsverenSistemi/");
		
		req.setMethod(new GetHttpMethod() {
			@Override
			public HttpMethod method(ProxyHttpRequest request, String url) {
				String page = request.getParameter("_page");
				Util.debug( "POST/GET: " + request.getMethod());
				boolean noktalivirgul = false;
				// A trailing ';' on _page is moved after ".action"; _page=giris; gives
				// .../IsverenSistemi/giris.action; and, for GET, the query after '?'.
				if ( page.endsWith(";")) {
					page = StringUtils.substringBeforeLast(page, ";");
					noktalivirgul=true;
				}
				if ( "POST".equals( request.getMethod())  ){
					PostMethod post = new PostMethod( url + page + ".action" + (noktalivirgul ? ";" : ""));
					return post;
				}else{
					String query = request.getQueryString();
					GetMethod get = new GetMethod( url + page + ".action" + (noktalivirgul ? ";" : "") + "?" + query);
					return get;
				}
			}
        });
		
		req.putAll(all);
		req.getRegreplace().putAll(allReg);

		req.setEncoding("UTF-8");
		map.put("IsverenSistemi:action", req);
		
		// jsp bean: always a POST to the bean URL plus _page plus ".jsp".
		req = new RequestBean();
		req.setUrl("https://uyg.sgk.gov.tr/IsverenSistemi/");
		req.setMethod(new GetHttpMethod() {
			@Override
			public HttpMethod method(ProxyHttpRequest request, String url) {
				String page = request.getParameter("_page");
				PostMethod post = new PostMethod( url + page + ".jsp");
				return post;
			}
		});
		req.putAll(all);
		req.getRegreplace().putAll(allReg);
		map.put("IsverenSistemi:jsp", req);
		
		// jsf bean: follows the browser's GET or POST choice.
		req = new RequestBean();
		req.setUrl("https://uyg.sgk.gov.tr/IsverenSistemi/");
		req.setMethod(new GetHttpMethod() {
			@Override
			public HttpMethod method(ProxyHttpRequest request, String url) {
				String page = request.getParameter("_page");
				
				// _page values lacking the pages prefix get "pages/" added; _page=baslangic gives
				// .../IsverenSistemi/pages/baslangic.jsf, the target that the popup script's
				// rewritten baslangic link reaches.
				if ( ! page.startsWith("pages")) 
					page = "pages/" + page;
				
				Util.debug("URL: "+  url + page + ".jsf");
				
				if ( "POST".equals( request.getMethod())  ){
					PostMethod post = new PostMethod( url + page + ".jsf" );
					return post;
				}else{
					GetMethod post = new GetMethod( url + page + ".jsf" );
					return post;
				}
			}
		});
		
		req.setPreHandle(new PreHandleRequest() {
			@Override
			public void handle(String key, HttpClient client, HttpMethod post, ProxyHttpRequest request) {
				// jsf
				String s = request.getHeader("Faces-Request"); 
				// The Faces-Request and X-Requested-With headers are copied from the browser only
				// when present; JSF uses Faces-Request to tell partial AJAX requests from full
				// page loads.
				if (s != null)
					post.addRequestHeader("Faces-Request", s);

				s = request.getHeader("X-Requested-With"); 
				if (s != null)
					post.addRequestHeader("X-Requested-With", s);
			}
		});
		req.setEncoding("UTF-8");
		req.putAll(all);
		req.getRegreplace().putAll(allReg);
		map.put("IsverenSistemi:jsf", req);

	}

	// Registers the Sigortali_Tesvik_687_KHK beans: generic jsp pages, ActionMultiplexer actions,
	// the keyboard script and the captcha.
	private void khk687() {


		// Asset folders are made absolute, and index.jsp, login.jsp and keyboard.js are routed
		// through their beans.
		Map all = new LinkedHashMap();

		all.put("/Sigortali_Tesvik_687_KHK/captcha",				LUCA_URL + "jqRequest.do?#KEY#&_u=Khk687:captcha");
		// These keys are bare file names, so they match wherever that name appears in the page
		// text.
		all.put("index.jsp",							LUCA_URL + "jqRequest.do?#KEY#&_u=Khk687:jsp&_page=index");
		all.put("login.jsp",							LUCA_URL + "jqRequest.do?#KEY#&_u=Khk687:jsp&_page=login");
		all.put("keyboard.js",	LUCA_URL + "jqRequest.do?#KEY#&_u=Khk687:js&_page=keyboard");		
		all.put("keyboard.css",	"https://uyg.sgk.gov.tr/Sigortali_Tesvik_687_KHK/keyboard.css");
		
		all.put("resimler/",					"https://uyg.sgk.gov.tr/Sigortali_Tesvik_687_KHK/resimler/");
		all.put("CSSler/",						"https://uyg.sgk.gov.tr/Sigortali_Tesvik_687_KHK/CSSler/");
		all.put("Menu/",						"https://uyg.sgk.gov.tr/Sigortali_Tesvik_687_KHK/Menu/");
		all.put("MenuBaslat/",					"https://uyg.sgk.gov.tr/Sigortali_Tesvik_687_KHK/MenuBaslat/");
		all.put("YUI/",							"https://uyg.sgk.gov.tr/Sigortali_Tesvik_687_KHK/YUI/");
		all.put("YUIDataTable/",				"https://uyg.sgk.gov.tr/Sigortali_Tesvik_687_KHK/YUIDataTable/");
		all.put("Tablar/",						"https://uyg.sgk.gov.tr/Sigortali_Tesvik_687_KHK/Tablar/");
		all.put("JavaScriptler/",				"https://uyg.sgk.gov.tr/Sigortali_Tesvik_687_KHK/JavaScriptler/");
		
		// khk-687-yonet.js is added after the closing body tag with a UTF-8 charset attribute.
		all.put("</body>",											"</body>\n<script type=\"text/javascript\" charset=\"utf-8\" src=\"" + LUCA_SERVER_URL + "javascript/proxy/khk-687-yonet.js\"></script>");

		
		// The pair with the application prefix comes before the bare ActionMultiplexer pair.
		Map allReg = new LinkedHashMap();
		// /Sigortali_Tesvik_687_KHK/ActionMultiplexer?aid=Giris_1 gives _opr=Giris_1; only
		// letters, digits and '_' are captured.
		allReg.put("/Sigortali_Tesvik_687_KHK/ActionMultiplexer\\?aid\\=([a-zA-Z0-9\\_]+)",				LUCA_URL + "jqRequest.do?#KEY#&_u=Khk687:ActionMultiplexerAid&_opr=$1");
		allReg.put("ActionMultiplexer\\?aid\\=([a-zA-Z0-9\\_]+)",				LUCA_URL + "jqRequest.do?#KEY#&_u=Khk687:ActionMultiplexerAid&_opr=$1");
		

		// jsp bean: _page plus ".jsp", following the browser's GET or POST choice.
		RequestBean req = null;
		req = new RequestBean();
		req.setUrl("https://uyg.sgk.gov.tr/Sigortali_Tesvik_687_KHK/");
		req.putAll(all);
		req.getRegreplace().putAll(allReg);
		req.setMethod(new GetHttpMethod() {
			@Override
			public HttpMethod method(ProxyHttpRequest request, String url) {
				String page = request.getParameter("_page");
				if ( "POST".equals( request.getMethod())  ){
					PostMethod post = new PostMethod( url + page + ".jsp" );
					return post;
				}else{
					GetMethod get = new GetMethod( url + page + ".jsp" );
					return get;
				}
			}
        });
		
		
		
		
		req.setAutoMethod(true);		
		map.put("Khk687:jsp", req);
		
		// The bean URL ends in "aid=", so appending _opr forms the full action address.
		req = new RequestBean();
		req.setUrl("https://uyg.sgk.gov.tr/Sigortali_Tesvik_687_KHK/ActionMultiplexer?aid=");
		req.putAll(all);
		req.getRegreplace().putAll(allReg);
		
		req.setMethod(new GetHttpMethod() {
			@Override
			public HttpMethod method(ProxyHttpRequest request, String url) {
				String opr = request.getParameter("_opr");
				if ( "POST".equals( request.getMethod())  ){
					PostMethod post = new PostMethod(  url + opr);
					return post;
				}else{
					GetMethod get = new GetMethod(  url + opr);
					return get;
				}
			}
		});
		req.setAutoMethod(true);		
		map.put("Khk687:ActionMultiplexerAid", req);
		
		// Keyboard script bean: GET of _page plus ".js", UTF-8, with the keyboard image made
		// absolute.
		req = new RequestBean();
		req.setUrl("https://uyg.sgk.gov.tr/Sigortali_Tesvik_687_KHK/");
		req.setEncoding("UTF-8");
		req.put("keyboard.png",		"https://uyg.sgk.gov.tr/Sigortali_Tesvik_687_KHK/keyboard.png");
		req.setContentType("text/javascript");
		req.setMethod(new GetHttpMethod() {
			@Override
			public HttpMethod method(ProxyHttpRequest request, String url) {
				String page = request.getParameter("_page");
				GetMethod get = new GetMethod( url + page + ".js" );
				return get;
			}
        });
		
		map.put("Khk687:js", req);
		
		
		// Captcha bean: image/jpeg with the auto-method flag set and no pairs.
		req=new RequestBean();
		req.setContentType("image/jpeg");
		req.setUrl("https://uyg.sgk.gov.tr/Sigortali_Tesvik_687_KHK/captcha");
		req.setAutoMethod(true);
		map.put("Khk687:captcha", req);
		
	}
	
	// Registers the IsverenBorcSorgu beans: entry, captcha, login, two debt pages and logout.
	private void mufredatKarti() {
		// A HashMap, so these pairs have no fixed iteration order.
		Map mufredatKartiMap = new HashMap();
		
		mufredatKartiMap.put("\"/IsverenBorcSorgu/js/","\"https://uyg.sgk.gov.tr/IsverenBorcSorgu/js/");
		mufredatKartiMap.put("\"/IsverenBorcSorgu/css/","\"https://uyg.sgk.gov.tr/IsverenBorcSorgu/css/");
		mufredatKartiMap.put("\"/IsverenBorcSorgu/image/","\"https://uyg.sgk.gov.tr/IsverenBorcSorgu/image/");
		// The captcha image goes through the IsverenBorcSorgu:PG bean.
		mufredatKartiMap.put("/IsverenBorcSorgu/simpleCaptcha.png",	LUCA_URL + "jqRequest.do?#KEY#&_u=IsverenBorcSorgu:PG");
		// jQuery is added after the closing body tag, with a script that calls parent.handle()
		// once the document is ready and logs any error.
		mufredatKartiMap.put("</body>", "</body>\n<script type=\"text/javascript\" src=\"" + LUCA_URL+ "scripts/jquery-1.11.1.min.js\"></script><script>try {" +
				"    $(document).ready( function () {parent.handle();} );\n" +
				"\t} catch(err){console.error(err);}</script>\n");
		
		// Login, logout and the two debt actions are each routed to their own bean.
		mufredatKartiMap.put("/IsverenBorcSorgu/login/userLogin.action", LUCA_URL + "jqRequest.do?#KEY#&_u=mufredatKarti:login");
		mufredatKartiMap.put("/IsverenBorcSorgu/login/userLogout.action", LUCA_URL + "jqRequest.do?#KEY#&_u=mufredatKarti:logout");
		mufredatKartiMap.put("/IsverenBorcSorgu/borc/mufredatKarti.action", LUCA_URL + "jqRequest.do?#KEY#&_u=mufredatKarti:mufredatKarti");
		mufredatKartiMap.put("/IsverenBorcSorgu/borc/donemselBorc.action", LUCA_URL + "jqRequest.do?#KEY#&_u=mufredatKarti:donemselBorc");
	
		
		// Entry bean, read as UTF-8.
		RequestBean req = new RequestBean();
		
		req.putAll(mufredatKartiMap);
		req.setUrl("https://uyg.sgk.gov.tr/IsverenBorcSorgu");
		req.setEncoding("UTF-8");
		map.put("mufredatKarti:ana", req);
		
		
		// Captcha bean: plain GET, image/jpeg.
		req = new RequestBean();
		req.putAll(mufredatKartiMap);
		req.setContentType("image/jpeg");
		req.setUrl("https://uyg.sgk.gov.tr/IsverenBorcSorgu/simpleCaptcha.png");
		req.setMethod(new GetHttpMethod() {
			@Override
			public HttpMethod method(ProxyHttpRequest request, String url) {
				GetMethod get = new GetMethod(url);
				return get;
			}
		});
		map.put("IsverenBorcSorgu:PG", req);

	
		
		req = new RequestBean();
		req.putAll(mufredatKartiMap);
		req.setUrl("https://uyg.sgk.gov.tr/IsverenBorcSorgu/login/userLogin.action");
		req.setEncoding("UTF-8");
		
		map.put("mufredatKarti:login", req);
		
		
		req = new RequestBean();
		req.putAll(mufredatKartiMap);
		req.setUrl("https://uyg.sgk.gov.tr/IsverenBorcSorgu/borc/donemselBorc.action");
		map.put("mufredatKarti:donemselBorc", req);

		req = new RequestBean();
		req.putAll(mufredatKartiMap);
		// Same key as a shared pair but with _page=mufredatKarti added, put after putAll so that,
		// for a bean keeping one value per key, this value holds on this page.
		req.put("/IsverenBorcSorgu/borc/mufredatKarti.action", LUCA_URL + "jqRequest.do?#KEY#&_u=mufredatKarti:mufredatKarti&_page=mufredatKarti");
		req.setUrl("https://uyg.sgk.gov.tr/IsverenBorcSorgu/borc/mufredatKarti.action");
		map.put("mufredatKarti:mufredatKarti", req);

		req=new RequestBean();
		req.putAll(mufredatKartiMap);
		req.setUrl("https://uyg.sgk.gov.tr/IsverenBorcSorgu/login/userLogout.action");
		req.setEncoding("UTF-8");
		
		map.put("mufredatKarti:logout", req);
		
	}
	

}
