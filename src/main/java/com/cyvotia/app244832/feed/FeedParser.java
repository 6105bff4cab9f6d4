/*
 * Base for parsers that turn a feed's URL and input stream into a Feed; subclasses may fail with
 * I/O, parser setup or SAX errors.
 */
package com.cyvotia.app244832.feed;

import com.cyvotia.app244832.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedParser
{

    public FeedParser()
    {
    }

    public abstract Feed parse(String url, InputStream inputstream)
        throws IOException, ParserConfigurationException, SAXException;
}
