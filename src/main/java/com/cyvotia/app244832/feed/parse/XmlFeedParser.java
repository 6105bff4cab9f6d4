/*
 * Builds a Feed from an RSS or Atom XML stream by loading the whole stream into a DOM and reading
 * elements out of it. parse picks the format by whether a channel element exists: if so it reads
 * the RSS channel and its items, otherwise it treats the document as Atom and reads entry
 * elements. Each item or entry becomes an Entity that is added to the feed in document order. The
 * RSS base URL is set before any item is read, because relative image sources found in item
 * descriptions are resolved against it. getText is the shared helper that turns an element into a
 * string.
 */
package com.cyvotia.app244832.feed.parse;

import android.text.Html;

import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.feed.FeedParser;
import com.cyvotia.app244832.feed.components.Entity;
import com.cyvotia.app244832.feed.components.Feed;
import com.cyvotia.app244832.util.DateFormats;
import com.cyvotia.app244832.util.HashUtils;
import com.cyvotia.app244832.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Parses XML data streams that represent some sort of feed standard.
 * 
 */
public final class XmlFeedParser extends FeedParser{
	/**
	 * Captures the src value of the first img tag, delimited by a quote or space. For <img alt="x"
	 * src="pics/a.png"> group 1 is pics/a.png.
	 */
	private static final Pattern IMG_PATTERN = Pattern.compile("\\<img.*?src=[ \"'](.*?)[ \"'].*?\\>");
	private static final Pattern BASE_URL_PATTERN = Pattern.compile(".*?[a-zA-Z](\\/|$)");
	
  /**
   * Parses the XML stream and pulls down feeds and all their associated entries.
   * 
   * @see com.cyvotia.app244832.feed.FeedParser#parse(String, InputStream)
   */
  @Override
  public final Feed parse(String feedURL, InputStream inputstream) throws IOException, ParserConfigurationException, SAXException {
    // The factory is left at its defaults, so it is not namespace aware. Prefixed names such as
    // dc:creator or media:thumbnail are therefore matched literally, and a feed that uses a
    // different prefix for the same namespace is not found.
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    try {
      // Turns off the SAX features for external general and parameter entities, so those entities
      // are not fetched or expanded. Parsers that reject either feature keep their defaults.
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (ParserConfigurationException ex) {
      // the parser does not support these features
    }
    DocumentBuilder builder = factory.newDocumentBuilder();
    // A malformed stream fails here with SAXException or IOException, which reaches the caller
    // before any Feed is built.
    Document document = builder.parse(inputstream);
    
    Feed newFeed = new Feed();
    newFeed.setUrl(feedURL);
    
    // RSS
    NodeList rssChannels = document.getElementsByTagName("channel"); 
    if (rssChannels != null) {
      // When no channel element exists, item(0) is null and the Atom branch below runs instead.
      Element channel = (Element)rssChannels.item(0);
      if (channel != null) {
        Element baseUrlElem = (Element)channel.getElementsByTagName("link").item(0);
        // A channel without a link element has no base URL.
        String baseUrl = baseUrlElem != null ? getText(baseUrlElem) : "";
        Matcher urlMatcher = BASE_URL_PATTERN.matcher(baseUrl);
        if (urlMatcher.find()) {
          // If the link text gives no match, for example because it is empty, the base URL stays
          // unset and relative thumbnail sources are later dropped.
          newFeed.setBaseUrl(urlMatcher.group(0));
        }
      	
        // getElementsByTagName searches all descendants, so this is the first title in document
        // order beneath the channel.
        Element feedTitle = (Element)channel.getElementsByTagName("title").item(0);
        newFeed.setTitle(getText(feedTitle));
       
        NodeList feedItems = channel.getElementsByTagName("item");
        if(feedItems.getLength() == 0) {
          // A channel with no item descendants falls back to every item in the document, covering
          // feeds that place items beside the channel rather than inside it.
          feedItems = document.getElementsByTagName("item"); // items outside the channel
        }
        
        for(int i=0; i<feedItems.getLength(); i++){
          Entity entity = new Entity();
          
          Element item = (Element)feedItems.item(i);
          
          // RSS allows an item without a title.
          Element titleElm = (Element)item.getElementsByTagName("title").item(0);
          String title = titleElm != null ? getText(titleElm) : null;
          if(title != null) {
            // Html.fromHtml decodes entities and drops markup, so a title such as "A &amp; B" is
            // stored as "A & B".
            title = Html.fromHtml(title).toString();
          }
          entity.setTitle(title);
          
          // pub date
          NodeList pubDateNodes = item.getElementsByTagName("pubDate");
          if (pubDateNodes != null) {
            Element pubDateElement = (Element)pubDateNodes.item(0);
            if (pubDateElement != null) {
              String pubDateStr = getText(pubDateElement);
              Date pubDate = null;
              try {
                // If the date cannot be parsed, the raw text is logged and pubdate is stored as
                // null.
                pubDate = DateFormats.rfcDateFormat.parse(pubDateStr);
                DateFormats.dateTimeFormat.format(pubDate);
              } catch(Exception ex) {
                ErrorLogger.logErrorWithMessage(pubDateStr, ex);
              }
              
              entity.setPubdate(pubDate);
            }
          }
          
          String desc = "";
          NodeList descNodes = item.getElementsByTagName("description");
          if (descNodes != null) {
          	Element descElm = (Element)descNodes.item(0);
            if (descElm != null) {
              desc = getText(descElm).trim();
            	entity.setContent(desc);
            	if (desc != null) {
                // Removes tags and entities such as "&amp;" to make a plain-text summary; the full
                // markup stays in content.
                entity.setSummary(desc.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)", "").trim());
              }
            }
          }
        		
        	// Only the first dc:creator is used, and it is trimmed.
        	NodeList authorNodes = item.getElementsByTagName("dc:creator");
        	if (authorNodes != null) {
          	Element authorElm = (Element)authorNodes.item(0);
            if (authorElm != null ) {
              entity.setAuthorName(getText(authorElm).trim());
            }
          }
          
        // Handle the new content:encoded tag - which some sites use
        // and overrides description, but only if it's longer
        	NodeList contentNodes = item.getElementsByTagName("content:encoded");
        	// A missing content:encoded yields an empty list; a plain content element is used then.
        	if(contentNodes.getLength() == 0) {
        	  // Unlike the Atom branch, content:encoded is tried first here and a plain content
        	  // element only as a fallback.
        	  contentNodes = item.getElementsByTagName("content");
        	}
        	
        	if (contentNodes != null) {
          	Element contentNode = (Element)contentNodes.item(0);
            if (contentNode != null) {
              String newContent = getText(contentNode).trim();
              if (entity.getContent() == null || entity.getContent() == "" || newContent.length() > entity.getContent().length()) {
                entity.setContent(newContent);
              }
            }
          }

        // start Podcast Parsing
        	NodeList tempNodeList = item.getElementsByTagName("enclosure");
        	for(int j=0; j < tempNodeList.getLength(); j++) {
        	  Element enclosureNode = (Element)tempNodeList.item(j);
        	  if(enclosureNode != null) {
        	    // The type is lowercased so that a value like Audio/MPEG still matches the audio
        	    // test.
        	    String type = enclosureNode.getAttribute("type").toLowerCase();
        	    // The media type is overwritten on each enclosure until an audio or video one ends
        	    // the loop. For enclosures image/jpeg then audio/mpeg, the type ends as audio/mpeg
        	    // with the audio URL set. If there is no audio or video enclosure, the last type
        	    // remains and no URL is set.
        	    entity.setPlayableMediaType(type);
        	    if(type.matches(".*?(audio).*?")) {
        	      entity.setPlayableAudioUrl(enclosureNode.getAttribute("url")); 
        	      break;
        	    } else if(type.matches(".*?(video).*?")) {
        	      entity.setPlayableVideoUrl(enclosureNode.getAttribute("url")); 
        	      break;
        	    }
        	  }
        	}
        	// end Podcast Parsing

          String thumbnailUrl = null;
          String imageUrl = null;
          NodeList mediaThumbNodes = item.getElementsByTagName("media:thumbnail");
          // A media:thumbnail takes precedence over any image in the description. A full image URL
          // is only read when a thumbnail exists.
          if (mediaThumbNodes.getLength() > 0) {
            Element thumbNode = (Element)mediaThumbNodes.item(0);
            thumbnailUrl = thumbNode.getAttribute("url");
            
            NodeList mediaContentNodes = item.getElementsByTagName("media:content");
            if (mediaContentNodes.getLength() > 0) {
              Element mediaElm = (Element)mediaContentNodes.item(0);
              imageUrl = mediaElm.getAttribute("url");
            }
          } else if (desc != null && desc != "") {
        		Matcher imgMatcher = IMG_PATTERN.matcher(desc);
        		if (imgMatcher.find()) {
        			thumbnailUrl = imgMatcher.group(1);
        			// With a description such as <img src="pics/a.png">, the source lacks http and
        			// the base URL is prepended to it.
        			if (thumbnailUrl.startsWith("//")) {
        				// protocol-relative
        				thumbnailUrl = "http:" + thumbnailUrl;
        			} else if (thumbnailUrl.toLowerCase().indexOf("http") != 0) {
            		// A src not starting with "http" is treated as relative and prefixed with the
            		// channel base URL; without a base URL there is no thumbnail.
            		thumbnailUrl = newFeed.getBaseUrl() != null ? newFeed.getBaseUrl() + thumbnailUrl : null;
        			}
        		}
        	}
          
        	if (thumbnailUrl != null) {
        		entity.setThumbnailUrl(thumbnailUrl);
        	}
        	if (imageUrl != null) {
        		entity.setImageUrl(imageUrl);
        	}

          // checks to see if there is additional geo location data
          NodeList pointNodes = item.getElementsByTagName("geo:point");
          NodeList geoLat = item.getElementsByTagName("geo:lat"); // geo point 1
          NodeList geoLong = item.getElementsByTagName("geo:long");
          NodeList georssPoint = item.getElementsByTagName("georss:point"); // geo point 2
          NodeList points = null;
          // A georss:point is preferred over a geo:point, and either one is preferred over
          // separate geo:lat and geo:long elements.
          if((pointNodes.getLength() > 0) || (georssPoint.getLength() > 0)) {
            points = (georssPoint.getLength() > 0) ? georssPoint : pointNodes;
            Element tempText = (Element)points.item(0);
            String geoPoint = getText(tempText).trim();
            // Expects "lat long" separated by spaces or a comma; a value with one number is no
            // point.
            String [] point = geoPoint.split("[\\s,]+");
            // "45.5 -122.6" and "45.5,-122.6" both split into a latitude of 45.5 and a longitude
            // of -122.6.
            if (point.length > 1) {
              entity.setGeoPointLat(point[0]);
              entity.setGeoPointLong(point[1]);
            }
          } else if(geoLat.getLength() > 0 && geoLong.getLength() > 0) {
            Element latText = (Element)geoLat.item(0);
            // A geo:lat without a geo:long is no point.
            Element longText = (Element)geoLong.item(0);
            
            String latitude = getText(latText).trim();
            String longitude = getText(longText).trim();
            
            entity.setGeoPointLat(latitude);
            entity.setGeoPointLong(longitude);
          }
          
          String link = null;
          NodeList linkNodes = item.getElementsByTagName("link");
          NodeList guids = item.getElementsByTagName("guid");
          if (linkNodes.getLength() > 0) {
          	Element linkElm = (Element)linkNodes.item(0);
          	// An href attribute, as used by Atom-style link elements inside RSS, is tried first.
          	// The element text is used only when no href is given.
          	link = linkElm.getAttribute("href");
          	if (link == null || link == "") {
          		link = getText(linkElm);
          	}
          	if (link != null && link != "") {
          		entity.setLink(link);
          	}
          }
          
          if (guids.getLength() > 0) {
              Element guidElm = (Element)guids.item(0);
              // The guid text becomes the entity's URL; without a guid, the link is used, which
              // may be null.
              entity.setUrl(getText(guidElm));
          } else {
          	entity.setUrl(link);
          }
          
          newFeed.addItem(entity);
        }        
      } else {
        // Atom

        Element id = (Element)document.getElementsByTagName("id").item(0);
        if (id != null) {
          String feedId = getText(id);
          Matcher fIdMatcher = BASE_URL_PATTERN.matcher(feedId);
          if (fIdMatcher.find()) {
            newFeed.setFeedId(fIdMatcher.group(0));
          }
        }

        Element author = (Element)document.getElementsByTagName("author").item(0);
        
        // The first uri element in document order supplies the base URL. It is often inside an
        // author element.
        Element uri = (Element)document.getElementsByTagName("uri").item(0);

        if (uri != null) {
          String baseUrl = getText(uri);
          Matcher urlMatcher = BASE_URL_PATTERN.matcher(baseUrl);
          if (urlMatcher.find()) {
            newFeed.setBaseUrl(urlMatcher.group(0));
          }
        }
        
        // The first title in the document is used; in Atom this is normally the feed's own title,
        // because it precedes the entries.
        Element title = (Element)document.getElementsByTagName("title").item(0);
        if (title != null) {
          newFeed.setTitle(getText(title));
        }

        NodeList entries = document.getElementsByTagName("entry");
        for (int i=0; i<entries.getLength(); i++) {
          
          Entity entity = new Entity();
          
          String entryTitle = "";
          String entrySummary = "";
          String entryPublished = "";
          String entrySourceUrl = null;

          
          Element entryNode = (Element)entries.item(i);
          
          // title
          Element titleNode = (Element)entryNode.getElementsByTagName("title").item(0);
          if (titleNode != null) {
            entryTitle = getText(titleNode);
          }
          
          
          // summary
          Element summaryNode = (Element)entryNode.getElementsByTagName("summary").item(0);
          if (summaryNode != null) {
            entrySummary = getText(summaryNode);
          }
          
          // pub date
          Element publishedNode = (Element)entryNode.getElementsByTagName("published").item(0);
          if (publishedNode != null) {
            entryPublished = getText(publishedNode);
          }
          
          // urls
          
          Element entryIdNode = (Element)entryNode.getElementsByTagName("id").item(0);
          String entryId = entryIdNode != null ? getText(entryIdNode) : null;
          
          NodeList links = entryNode.getElementsByTagName("link");
          
          NodeList guids = entryNode.getElementsByTagName("guid");
          
          if (links.getLength() > 0) {
            // The loop does not stop early, so when several links have rel alternate, the last one
            // wins. Links with no rel or any other rel value are ignored.
            for (int j=0; j<links.getLength(); j++) {
              Element l = (Element)links.item(j);
              String rel = l.getAttribute("rel");
              if (rel != null && rel.trim().toLowerCase().equals("alternate")) {
                entrySourceUrl = l.getAttribute("href");
              }
            }

            if (entrySourceUrl != null && entrySourceUrl != "") {
              entity.setLink(entrySourceUrl);
            }
          }
          
          // The entity URL falls back in this order: guid, alternate link, entry id, a hash of the
          // title, then a hash of a random number.
          if (guids.getLength() > 0) {
              Element guidElm = (Element)guids.item(0);
              entity.setUrl(getText(guidElm));
          } else if (entrySourceUrl !=null && entrySourceUrl != "") {
            entity.setUrl(entrySourceUrl);
          } else if (!StringUtils.isBlankOrNull(entryId)) {
            entity.setUrl(entryId);
          } else if(!StringUtils.isBlankOrNull(entryTitle)){
        	  // Prefixing the feed URL to a hash of the title gives the same URL each time the
        	  // entry is parsed, as long as its title does not change.
        	  entity.setUrl(newFeed.getUrl()+ "_" + HashUtils.hash(entryTitle.getBytes()));
          } else {
              // A random value gives a different URL on every parse, so an entry with none of the
              // above identifiers gets a new URL each time it is read.
              entity.setUrl(newFeed.getUrl()+ "_" + HashUtils.hash(String.valueOf(Math.random()).getBytes()));
        	  
          }

        	
        	
        	// get content and, when there is content, make the summary from it
        	String entryContent = ""; 

        	NodeList contentNodes = entryNode.getElementsByTagName("content");
        	if(contentNodes.getLength() == 0) {
        	  contentNodes = entryNode.getElementsByTagName("content:encoded");
        	}
        	
        	if (contentNodes != null) {
          	Element contentNode = (Element)contentNodes.item(0);
          	
            if(contentNode != null){
          	  entryContent = getText(contentNode).trim();
            	// When content exists, the summary built from it replaces any summary element
            	// text. Tags and entities are removed, and the result is trimmed.
            	entrySummary = entryContent.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)", "").trim();
            	
            	// The limit is read from configuration for each entry, with a default of 200. A
            	// 250-character summary is cut to its first 200 characters.
            	int summaryLength = SystemManager.getInstance()
            	                       .getConfigComponent().getConfigManager().getInt("feed.entry.summary.length", 200);
				if(entrySummary.length() > summaryLength) {
					entrySummary = entrySummary.substring(0,summaryLength);
				}
          	}
          }

          String thumbnailUrl = null;
          String imageUrl = null;
          NodeList mediaThumbNodes = entryNode.getElementsByTagName("media:thumbnail");
          // Atom entries only take images from media elements. Unlike RSS, img tags inside the
          // content are not scanned for a thumbnail.
          if (mediaThumbNodes.getLength() > 0) {
            Element thumbNode = (Element)mediaThumbNodes.item(0);
            thumbnailUrl = thumbNode.getAttribute("url");
            
            NodeList mediaContentNodes = entryNode.getElementsByTagName("media:content");
            if (mediaContentNodes.getLength() > 0) {
              Element mediaElm = (Element)mediaContentNodes.item(0);
              imageUrl = mediaElm.getAttribute("url");
            }
          }
          
          if (thumbnailUrl != null) {
            entity.setThumbnailUrl(thumbnailUrl);
          }
          
          if (imageUrl != null) {
            entity.setImageUrl(imageUrl);
          }

  
          entity.setTitle(entryTitle);
          entity.setSummary(entrySummary);
          if (!StringUtils.isBlankOrNull(entryPublished)) {
            try {
              // An unparsable date is swallowed and pubdate stays unset.
              Date pubDate = DateFormats.atomDateFormat.parse(entryPublished);
              entity.setPubdate(pubDate);
            } catch(Exception ex) {
            }
          }
          // The content stays as an empty string, not null, when the entry has no content element.
          entity.setContent(entryContent);
          
          newFeed.addItem(entity);

        }
      }
    }
    
    // If the document has neither a channel nor any Atom elements, the feed is returned with only
    // its URL set and no items.
    return newFeed;
  }
  
  /**
   * Returns all of the contiguous text from the given node.  Any character-like elements will be
   * sorted out and combined into a single string.
   * 
   * @param node A node to retrieve the text from
   * @return A single string with all the contiguous text inside the node.
   */
  private static String getText(Element node) {
    // Only direct children are read. Text inside nested elements is not included, so <title>A
    // <b>B</b></title> yields "A ".
    NodeList childrenNodes = node.getChildNodes();
    StringBuilder sb = new StringBuilder();
    
    if (childrenNodes != null) {
      for (int i=0; i<childrenNodes.getLength(); i++) {
        Node child = childrenNodes.item(i);
        // Text and CDATA sections are joined in order, so <title>A <![CDATA[&]]> B</title> gives
        // "A & B". Comment nodes also extend CharacterData, so their text is appended too.
        if (child != null && child instanceof CharacterData) {
          sb.append(((CharacterData)child).getData());
        }
      }
    }
    
    return sb.toString();
  }
}
