/*
 * Reads an XML item data file with a SAX parser and passes each element to an ItemsData through
 * ItemHandler. load stores the file name and target in fields and then calls parse, which reads
 * them. Calling parse on its own therefore uses whatever load last stored.
 */
package garteto.parser;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import garteto.model.ItemsData;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class XmlLoader {

	private ItemsData target;
	private String fileName;
	
	public void parse(Files.FileType fileType) throws IOException, ParserConfigurationException, SAXException {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// ItemHandler matches on localName, which only a namespace-aware parser fills
		spf.setNamespaceAware(true);
		SAXParser sp = spf.newSAXParser();

		XMLReader xr = sp.getXMLReader();

		// Do not resolve external entities while reading the data file
		try {
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// the parser does not support switching these features off
		}

		// The name resolves against the storage that the caller's FileType selects.
		InputStream i = Gdx.files.getFileHandle(fileName, fileType).read();
		
		ItemHandler handler = new ItemHandler(target);
		xr.setContentHandler(handler);
		try {
			xr.parse(new InputSource(new BufferedInputStream(i)));
		} finally {
			i.close();
		}
	}

	public void load(String fileName, ItemsData target, Files.FileType fileType) throws IOException, ParserConfigurationException, SAXException{

		this.fileName = fileName;
		this.target = target;
		parse(fileType);
	}
}
