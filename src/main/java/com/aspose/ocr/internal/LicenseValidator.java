/*
 * Reads a signed XML license, checks it and records the outcome in a static active license that
 * getLicenseState consults. loadLicense finds the file and readLicenseStream parses it.
 * validateDocument copies the Data fields and checks their RSA signature. The serial number is
 * then compared against a black list resource loaded once per class, the product names against the
 * accepted names, and the expiry dates against a fixed reference date. Only when every check
 * passes does the instance become LICENSED and active; each failure returns a distinct numeric
 * code.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.gpu.License;
import com.aspose.ocr.internal.licensing.LicenseException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LicenseValidator {
	/**
	 * Filled by validateDocument from the Data element. They are set even when the signature
	 * fails, because the signature code is returned only after parsing.
	 */
	private String[] products;
	private Edition edition;
	private String serialNumber;
	private Date subscriptionExpiry;
	private Date licenseExpiry;
	/**
	 * Starts as EVALUATION and becomes LICENSED only at the end of a fully successful
	 * readLicenseStream.
	 */
	private LicenseState state = LicenseState.EVALUATION;

	/**
	 * Shared by all instances. It holds the last instance that passed readLicenseStream, or that
	 * loadLicense was given an empty file name, and getLicenseState reads it.
	 */
	private static LicenseValidator activeLicense = null;

	/**
	 * Serial numbers from the black list resource. It is null until loadBlackList first sets it,
	 * and is then reused for every later check.
	 */
	private static ArrayList<String> blackList = null;

	/**
	 * Load a license file.
	 *
	 * @param fileName       File name of the license file, can be the full path of the file, or relative path.
	 *                       If the parameter is an empty string, this instance becomes the active license
	 *                       without loading a file.
	 * @param classReference A class whose location is also searched for the fileName.
	 * @return 0 on success, otherwise an error code.
	 */
	public int loadLicense(String fileName, Class classReference) throws Exception {
		String temp0;

		switch (Edition.Professional) {
			case Professional:
				temp0 = "Professional";
				break;
			case Enterprise:
				temp0 = "Enterprise";
				break;
			default:
				throw new LicenseException("Invalid edition type.");
		}

		String temp1;

		switch (Edition.Professional) {
			case Professional:
				temp1 = "Professional";
				break;
			case Enterprise:
				temp1 = "Enterprise";
				break;
			default:
				throw new LicenseException("Invalid edition type.");
		}
		int result = 0;

		try {
			// An empty name skips reading altogether: the instance becomes active while its state
			// stays as it was, which is EVALUATION for a new instance.
			if (!"".equals(fileName)) {
				InputStream stream = openLicenseFile(fileName, classReference);
				try {
					result = readLicenseStream(stream);
				} finally {
					stream.close();
				}
			} else
				activeLicense = this;
		} catch (Exception e) {
			// Any failure, including LicenseException, is rethrown as a plain Exception that keeps
			// only the message; the original type and cause are not carried over.
			throw new Exception(e.getMessage());
		}

		return result;
	}

	/**
	 * Reads and validates a license from a stream.
	 *
	 * @return 0 on success, 1 if black listed, 2 on an invalid signature, 3 if no product matches,
	 *         4 if expired, otherwise a code derived from the subscription expiry date.
	 */
	public int readLicenseStream(InputStream stream) throws Exception {
		// A nonzero code from the document, such as 2 for a bad signature, returns here before the
		// black list or the products are looked at.
		int result = validateDocument(createDocumentBuilderFactory().newDocumentBuilder().parse(stream));
		if (result != 0)
			return result;

		loadBlackList();
		for (String blackListed : blackList) {
			if (this.serialNumber.equals(blackListed))
				return 1;
		}

		boolean productFound = false;
		// Any one accepted product name among the license's products is enough; their order does
		// not matter.
		for (String product : this.products) {
			if (product.equals("Aspose.Total for Java")) {
				productFound = true;
				break;
			}
			if ("Aspose.Total".equals(product) && ".NET".equals("Java")) {
				productFound = true;
				break;
			}
			if ("Aspose.Total Product Family".equals(product)) {
				productFound = true;
				break;
			}
			if (product.equals("Aspose.OCR for Java")) {
				productFound = true;
				break;
			}
			if (product.equals("Aspose.OCR") && ".NET".equals("Java")) {
				productFound = true;
				break;
			}
			if (product.equals("Aspose.OCR Product Family")) {
				productFound = true;
				break;
			}
		}
		if (!productFound)
			return 3;

		// Expiry is measured against this fixed parsed date, not the current clock. A license
		// expiring before it gives code 4.
		Date referenceDate = new SimpleDateFormat("yyyy.MM.dd").parse("2015.10.16");
		if (referenceDate.after(this.licenseExpiry))
			return 4;

		if (referenceDate.after(this.subscriptionExpiry)) {
			// Encode the expired subscription date into the returned code
			int base = 1000000000;
			int digits = 0;
			char[] chars = new SimpleDateFormat("ddMMyyyy").format(this.subscriptionExpiry).toCharArray();
			for (char ch : chars)
				digits = digits * 10 + (9 - (ch - 48));
			result = base + digits;
			if (result != 0)
				return result;
		}

		// Reached only when no check above returned, so result is still the 0 from
		// validateDocument.
		this.state = LicenseState.LICENSED;
		activeLicense = this;
		return result;
	}

	/**
	 * Gets the state of the current license
	 *
	 * @return EVALUATION or LICENSED.
	 */
	public static LicenseState getLicenseState() {
		String temp0;

		switch (Edition.Professional) {
			case Professional:
				temp0 = "Professional";
				break;
			case Enterprise:
				temp0 = "Enterprise";
				break;
			default:
				throw new LicenseException("Invalid edition type.");
		}

		String temp1;

		switch (Edition.Professional) {
			case Professional:
				temp1 = "Professional";
				break;
			case Enterprise:
				temp1 = "Enterprise";
				break;
			default:
				throw new LicenseException("Invalid edition type.");
		}

		// A license made active without passing validation still reports EVALUATION here.
		return ((activeLicense == null) || (activeLicense.state == LicenseState.EVALUATION))
				? LicenseState.EVALUATION
				: LicenseState.LICENSED;
	}

	int validateDocument(Document doc) throws Exception {
		Element root = doc.getDocumentElement();
		Element data = findElement(root, "Data");

		// The signature is checked first, but its code is returned only after all the fields below
		// have been read.
		int result = verifySignature(data, findElement(root, "Signature"));

		NodeList list = findElement(data, "Products").getElementsByTagName("Product");
		this.products = new String[list.getLength()];

		for (int index = 0; index < this.products.length; index++)
			this.products[index] = list.item(index).getFirstChild().getNodeValue();

		String editionType = getElementText(data, "EditionType");

		// EditionType must be exactly Professional or Enterprise. Any other text, or a missing
		// element giving empty text, throws.
		if ("Professional".equals(editionType))
			this.edition = Edition.Professional;
		else if ("Enterprise".equals(editionType))
			this.edition = Edition.Enterprise;
		else
			throw new LicenseException("Invalid edition type.");

		this.serialNumber = getElementText(data, "SerialNumber");
		// A missing date element yields a far-future date, so an absent expiry never triggers code
		// 4 or the subscription code.
		this.subscriptionExpiry = getElementDate(data, "SubscriptionExpiry");
		this.licenseExpiry = getElementDate(data, "LicenseExpiry");

		return result;
	}

	private static int verifySignature(Node data, Node signature) throws Exception {
		String temp0;

		switch (Edition.Professional) {
			case Professional:
				temp0 = "Professional";
				break;
			case Enterprise:
				temp0 = "Enterprise";
				break;
			default:
				throw new LicenseException("Invalid edition type.");
		}

		String temp1;

		switch (Edition.Professional) {
			case Professional:
				temp1 = "Professional";
				break;
			case Enterprise:
				temp1 = "Enterprise";
				break;
			default:
				throw new LicenseException("Invalid edition type.");
		}

		// Only the Data element is signed. serializeNode rebuilds it as text, and a missing Data
		// or Signature element gives empty input.
		String signatureText = data != null ? serializeNode(data) : "";
		byte[] extractedSignature = LicenseFileUtils
				.decodeBase64(signature != null ? signature.getFirstChild().getNodeValue() : "");

		java.security.Signature signer = java.security.Signature.getInstance("SHA1withRSA");
		final String MODULUS = "0nRuwNEddXwLfXB7pw66G71MS93gW8mNzJ7vuh3Sf4VAEOBfpxtHLCotymv1PoeukxYe31K441Ivq0Pkvx1yZZG4O1KCv3Omdbs7uqzUB4xXHlOub4VsTODzDJ5MWHqlRCB1HHcGjlyT2sVGiovLt0Grvqw5+QXBuinoBY0suX0=";
		final String EXPONENT = "AQAB";
		signer.initVerify(createPublicKey(MODULUS, EXPONENT));
		// The verified bytes are the UTF-16LE form of that text, so serializeNode must produce
		// exactly the text that was signed.
		signer.update(signatureText.getBytes("UTF-16LE"));

		// 0 means the signature verifies under the built-in public key; 2 means it does not.
		return signer.verify(extractedSignature) ? 0 : 2;
	}

	private InputStream openLicenseFile(String fileName, Class classReference) throws FileNotFoundException {

		// Search order is the name as given, then the folder derived from this class, then the
		// folder derived from classReference. The first existing file wins.
		File file = new File(fileName);

		if (file.exists()) {
			return LicenseFileUtils.openFileStream(file);
		}

		String folder = LicenseFileUtils.getClassPackagePath(this.getClass());

		File parent = new File(folder, fileName);

		if (parent.exists()) {
			return LicenseFileUtils.openFileStream(parent);
		}

		folder = LicenseFileUtils.getClassPackagePath(classReference);

		File child = new File(folder, fileName);

		if (child.exists()) {
			return LicenseFileUtils.openFileStream(child);
		}

		throw new LicenseException("Cannot find license '" + fileName + "'.");
	}

	/**
	 * Once blackList is set, later calls return at once. Synchronization keeps two threads from
	 * building it at the same time.
	 */
	private static synchronized void loadBlackList() throws Exception {
		if (blackList != null)
			return;

		// Resource names resolve relative to the package of License, and the internal/ subfolder
		// is tried first.
		InputStream blackListStream = License.class.getResourceAsStream("internal/Aspose.License.BlackList.xml");
		if (blackListStream == null)
			blackListStream = License.class.getResourceAsStream("Aspose.License.BlackList.xml");

		if (blackListStream == null)
			throw new LicenseException(
					"Cannot find black listed licenses resource. Please report this error to Aspose.");

		try {

			DocumentBuilderFactory builderFactory = createDocumentBuilderFactory();
			DocumentBuilder build = builderFactory.newDocumentBuilder();
			Document doc = build.parse(blackListStream);

			Element root = doc.getDocumentElement();
			Element data = findElement(root, "Data");

			verifySignature(data, findElement(root, "Signature"));

			blackList = new ArrayList<String>();
			NodeList list = data.getElementsByTagName("SN");

			// Each SN element's first child text is one black-listed serial, later compared by
			// exact string equality.
			for (int index = 0; index < list.getLength(); index++) {
				blackList.add(list.item(index).getFirstChild().getNodeValue());
			}
		} finally {
			blackListStream.close();
		}

	}

	/**
	 * setFeature throws ParserConfigurationException when the platform parser does not support a
	 * feature, so such a parser fails here instead of parsing.
	 */
	private static DocumentBuilderFactory createDocumentBuilderFactory() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// License documents need no external entities or DTDs
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return factory;
	}

	private static String getElementText(Element parent, String elementName) {
		Element element = findElement(parent, elementName);
		// A missing element gives the empty string, which callers treat as absent.
		return element != null ? element.getFirstChild().getNodeValue() : "";
	}

	private static Date getElementDate(Element parent, String elementName) throws java.text.ParseException {
		String text = getElementText(parent, elementName);
		if (!"".equals(text)) {
			// The text must be year, month and day with no separators. SimpleDateFormat is lenient
			// by default, so out-of-range parts roll over instead of failing.
			DateFormat format = new SimpleDateFormat("yyyyMMdd");
			return format.parse(text);
		} else {
			// No date given: use 9999-12-31 23:59:59.999 UTC.
			return new Date(253402300799999l);
		}
	}

	private static Element findElement(Element parent, String elementName) {
		NodeList list = parent.getElementsByTagName(elementName);
		// getElementsByTagName searches all descendants in document order, so the match may be
		// nested deeper than a direct child. The result is null when there is none.
		return list.getLength() > 0 ? (Element) list.item(0) : null;
	}

	/**
	 * Attributes are never written. Text is kept only when it is an element's sole child, so text
	 * between several children, such as indentation, is dropped.
	 */
	private static String serializeNode(Node node) {
		String result = "";

		if (node.getNodeType() == Node.ELEMENT_NODE) {
			result = result + "<" + node.getNodeName() + ">";

			NodeList childNodes = node.getChildNodes();

			if (childNodes.getLength() == 1) {
				// A single child is written only when it is text
				if (childNodes.item(0).getNodeType() == Node.TEXT_NODE)
					result = result + childNodes.item(0).getNodeValue().replace("&", "&amp;").replace("<", "&lt;")
							.replace(">", "&gt;");
			} else
				for (int index = 0; index < childNodes.getLength(); index++)
					result = result + serializeNode(childNodes.item(index));
			result = result + "</" + node.getNodeName() + ">";
		}

		return result;
	}

	private static PublicKey createPublicKey(final String modulus, final String publicExponent) throws Exception {
		byte[] modulusBuffer = LicenseFileUtils.decodeBase64(modulus);
		byte[] exponentBuffer = LicenseFileUtils.decodeBase64(publicExponent);

		// Leading zero bytes are removed before the values are built. With signum 1, each
		// BigInteger is the unsigned big-endian number.
		modulusBuffer = stripLeadingZeros(modulusBuffer);
		exponentBuffer = stripLeadingZeros(exponentBuffer);

		final BigInteger modulusInteger = new BigInteger(1, modulusBuffer);
		final BigInteger publicExponentInteger = new BigInteger(1, exponentBuffer);
		final RSAPublicKeySpec rsaKeySpec = new RSAPublicKeySpec(modulusInteger, publicExponentInteger);

		return KeyFactory.getInstance("RSA").generatePublic(rsaKeySpec);
	}

	private static byte[] stripLeadingZeros(byte[] buffer) {
		int index = -1;
		for (int i = 0; i < buffer.length; i++) {
			if (buffer[i] == (byte) 0x00)
				index = i;
			else
				break;
		}
		// Turns the position of the last leading zero into a count. For [0, 0, 5, 7], index 1
		// becomes 2 and [5, 7] is returned. An all-zero buffer becomes empty, and a buffer without
		// a leading zero comes back as is.
		index++;

		if (index > 0) {
			byte[] newBuffer = new byte[buffer.length - index];
			System.arraycopy(buffer, index, newBuffer, 0, newBuffer.length);
			return newBuffer;
		} else
			return buffer;
	}
}
