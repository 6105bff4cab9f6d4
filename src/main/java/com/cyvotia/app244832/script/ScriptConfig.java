/*
 * Parses an XML statement script with a namespace-aware SAX reader, letting StatementXmlHandler
 * collect the statements, and exposes them as a raw Map. StatementRunner reads the map's values as
 * Statement objects and looks entries up by statement id.
 */
package com.cyvotia.app244832.script;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Container for configuration of SQL script statements parsed from XML
 *
 */
public final class ScriptConfig
{
    private Map statements;
    
    public final Map getStatements()
    {
        return statements;
    }
    
    public static ScriptConfig parse(InputStream istream)
    throws IOException, ParserConfigurationException, SAXException
    {
        StatementXmlHandler handler = new StatementXmlHandler();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        SAXParser parser = factory.newSAXParser();
        XMLReader reader = parser.getXMLReader();
        
        reader.setContentHandler(handler);        
        // Parsing is synchronous, so the handler's map is complete once this returns; a malformed
        // document throws SAXException to the caller.
        reader.parse(new InputSource(istream));

        ScriptConfig config = new ScriptConfig();
        config.statements = handler.getStatements();
        
        return config;
    }
}
