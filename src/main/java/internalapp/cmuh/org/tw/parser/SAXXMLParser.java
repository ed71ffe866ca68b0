/*
 * Parses an XML stream with SAX into a list of PhoneStruct objects. PhoneHandler opens a struct at
 * each phone start tag and collects element text in a buffer. At each child's end tag it passes
 * that text to the matching setter, and at the phone end tag it adds the struct to the list. parse
 * closes the stream in every case and reports parser failures as IOException.
 */
package internalapp.cmuh.org.tw.parser;

import internalapp.cmuh.org.tw.PhoneStruct;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the extension list (assets/telephone.xml) with SAX:
 * &lt;telephones&gt;&lt;phone&gt;&lt;name/&gt;&lt;department/&gt;&lt;telephone/&gt;&lt;position/&gt;&lt;other/&gt;&lt;/phone&gt;...&lt;/telephones&gt;.
 * Each phone element becomes one PhoneStruct; the texts are trimmed.
 */
public class SAXXMLParser {

	public static List<PhoneStruct> parse(InputStream is) throws IOException {
		PhoneHandler handler = new PhoneHandler();
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(is, handler);
		} catch (SAXException e) {
			throw new IOException("telephone list: " + e.getMessage(), e);
		} catch (ParserConfigurationException e) {
			throw new IOException("telephone list: " + e.getMessage(), e);
		} finally {
			// The stream is closed here even on failure, so callers must not reuse it.
			is.close();
		}
		return handler.list;
	}

	private static class PhoneHandler extends DefaultHandler {

		private final List<PhoneStruct> list = new ArrayList<PhoneStruct>();
		private final StringBuilder text = new StringBuilder();
		private PhoneStruct struct;

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) {
			// Clearing the buffer at each start tag keeps whitespace before a child out of that
			// child's text.
			text.setLength(0);
			if (name(localName, qName).equals("phone")) {
				struct = new PhoneStruct();
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			// SAX may deliver one element's text in several calls, so the pieces are appended.
			text.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			String tag = name(localName, qName);
			String value = text.toString().trim();
			text.setLength(0);
			if (tag.equals("phone")) {
				if (struct != null) {
					list.add(struct);
				}
				struct = null;
			} else if (struct != null) {
				if (tag.equals("name")) {
					struct.setName(value);
				} else if (tag.equals("department")) {
					struct.setDepartment(value);
				} else if (tag.equals("telephone")) {
					struct.setTelephone(value);
				} else if (tag.equals("position")) {
					struct.setPosition(value);
				} else if (tag.equals("other")) {
					struct.setOther(value);
				}
			}
		}

		private static String name(String localName, String qName) {
			// A parser that is not namespace aware, which is what the default factory makes,
			// leaves localName empty, so qName is used.
			return (localName == null || localName.length() == 0) ? qName : localName;
		}
	}
}
