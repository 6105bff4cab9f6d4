package com.cyvotia.app244832.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A feed stored in the Feed table, found by its url; its entries are held in memory only and are
 * stored as {@link Entity} rows linked through {@link FeedEntity}.
 */
@DatabaseTable(tableName = "Feed")
public class Feed {

  /**
   * Left null until the row is created; the generated id is filled in by ORMLite on insert.
   */
  @DatabaseField(generatedId = true)
  private Integer id;

  @DatabaseField
  private String url;

  @DatabaseField
  private String baseUrl;

  @DatabaseField
  private String title;

  /**
   * The base of an Atom feed's id.
   */
  @DatabaseField
  private String feedId;

  @DatabaseField
  private Date lastUpdated;

  /**
   * Not a column: filled by the parser or loaded from the Entity table.
   */
  private List entries = new ArrayList();

  /**
   * A no-arg constructor as required by ORMLite
   */
  public Feed() {

  }

  /**
   * Entries are appended in call order and duplicates are kept, so with two entries of the same
   * url findByUrl returns the one added first.
   */
  public final void addItem(Entity entity) {
    entries.add(entity);
  }

  /**
   * Returns the first entry with the given url, or null when the feed has none.
   */
  public final Entity findByUrl(String entryUrl) {
    // An empty list returns null without touching entryUrl, but a null entryUrl throws
    // NullPointerException once there is an entry. An entry with a null url never matches.
    for (Iterator it = entries.iterator(); it.hasNext();) {
      Entity entity = (Entity) it.next();
      if (entryUrl.equals(entity.getUrl())) {
        return entity;
      }
    }
    return null;
  }

  public final Integer getId() {
    return id;
  }

  public final String getUrl() {
    return url;
  }

  public final void setUrl(String url) {
    this.url = url;
  }

  public final String getBaseUrl() {
    return baseUrl;
  }

  public final void setBaseUrl(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  public final String getTitle() {
    return title;
  }

  public final void setTitle(String title) {
    this.title = title;
  }

  public final void setFeedId(String feedId) {
    this.feedId = feedId;
  }

  public final void setLastUpdated(Date lastUpdated) {
    this.lastUpdated = lastUpdated;
  }

  /**
   * Returns the held list itself, so adding to it has the same effect as addItem.
   */
  public final List getEntries() {
    return entries;
  }

  /**
   * The given list is kept as it is, not copied, so later changes made through either reference
   * show in both.
   */
  public final void setEntries(List entries) {
    this.entries = entries;
  }
}
