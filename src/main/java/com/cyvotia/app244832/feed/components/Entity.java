/*
 * Plain data row mapped by ORMLite: each annotated field becomes a column named after the field,
 * and the library creates rows through the no-arg constructor. Most fields have a getter and
 * setter pair; playableMediaType, status, dateCreated and dateModified have setters only, so in
 * this class they are written but never read back.
 */
package com.cyvotia.app244832.feed.components;

import com.cyvotia.app244832.store.Identifiable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A single feed entry, stored in the Entity table and identified by its url; it is linked to its
 * feeds through {@link FeedEntity}.
 */
@DatabaseTable(tableName = "Entity")
public class Entity implements Identifiable {

  /**
   * The guid or link of the entry; FeedEntity.entity_id holds this value.
   */
  @DatabaseField(id = true)
  private String url;

  @DatabaseField
  private String title;

  @DatabaseField
  private String summary;

  @DatabaseField
  private String content;

  @DatabaseField
  private String authorName;

  @DatabaseField
  private String link;

  /**
   * Stored through ORMLite's default mapping for java.util.Date, as are dateCreated and
   * dateModified; null until set.
   */
  @DatabaseField
  private Date pubdate;

  /**
   * With imageUrl, one of the two urls the album grid loads an entry's picture from.
   */
  @DatabaseField
  private String thumbnailUrl;

  @DatabaseField
  private String imageUrl;

  @DatabaseField
  private String playableMediaType;

  @DatabaseField
  private String playableAudioUrl;

  @DatabaseField
  private String playableVideoUrl;

  /**
   * Coordinates are kept as text, so a reader has to parse them; nothing here ties the two
   * together, so either may be null while the other is set.
   */
  @DatabaseField
  private String geoPointLat;

  @DatabaseField
  private String geoPointLong;

  /**
   * 1 marks an entry that is no longer in its feed; such entries are not listed.
   */
  @DatabaseField
  private int status;

  @DatabaseField
  private Date dateCreated;

  @DatabaseField
  private Date dateModified;

  /**
   * A no-arg constructor as required by ORMLite
   */
  public Entity() {

  }

  /**
   * The url is the identity used when syncing a feed's entries with the stored ones.
   */
  @Override
  public Object getIdentifier() {
    // Null until setUrl runs, since the constructor assigns nothing.
    return url;
  }

  public final String getUrl() {
    return url;
  }

  public final void setUrl(String url) {
    // The url is the id column, so changing it makes this object address a different row in
    // id-based lookups and updates.
    this.url = url;
  }

  public final String getTitle() {
    return title;
  }

  public final void setTitle(String title) {
    this.title = title;
  }

  public final String getSummary() {
    return summary;
  }

  public final void setSummary(String summary) {
    this.summary = summary;
  }

  public final String getContent() {
    return content;
  }

  public final void setContent(String content) {
    this.content = content;
  }

  public final String getAuthorName() {
    return authorName;
  }

  public final void setAuthorName(String authorName) {
    this.authorName = authorName;
  }

  public final String getLink() {
    return link;
  }

  public final void setLink(String link) {
    this.link = link;
  }

  public final Date getPubdate() {
    return pubdate;
  }

  public final void setPubdate(Date pubdate) {
    this.pubdate = pubdate;
  }

  public final String getThumbnailUrl() {
    return thumbnailUrl;
  }

  public final void setThumbnailUrl(String thumbnailUrl) {
    this.thumbnailUrl = thumbnailUrl;
  }

  public final String getImageUrl() {
    return imageUrl;
  }

  public final void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public final void setPlayableMediaType(String playableMediaType) {
    this.playableMediaType = playableMediaType;
  }

  public final String getPlayableAudioUrl() {
    return playableAudioUrl;
  }

  public final void setPlayableAudioUrl(String playableAudioUrl) {
    this.playableAudioUrl = playableAudioUrl;
  }

  public final String getPlayableVideoUrl() {
    return playableVideoUrl;
  }

  public final void setPlayableVideoUrl(String playableVideoUrl) {
    this.playableVideoUrl = playableVideoUrl;
  }

  public final String getGeoPointLat() {
    return geoPointLat;
  }

  public final void setGeoPointLat(String geoPointLat) {
    this.geoPointLat = geoPointLat;
  }

  public final String getGeoPointLong() {
    return geoPointLong;
  }

  public final void setGeoPointLong(String geoPointLong) {
    this.geoPointLong = geoPointLong;
  }

  /**
   * Java starts the int at 0, so a new entry counts as listed until 1 is set.
   */
  public final void setStatus(int status) {
    this.status = status;
  }

  /**
   * Nothing in this class fills the dates, so they stay null unless the caller sets them.
   */
  public final void setDateCreated(Date dateCreated) {
    this.dateCreated = dateCreated;
  }

  public final void setDateModified(Date dateModified) {
    this.dateModified = dateModified;
  }
}
