package com.cyvotia.app244832.feed.components;

import com.j256.ormlite.field.DatabaseField;

/**
 * A class representing a link between a feed and an entry.
 * 
 */
public class FeedEntity {

  /**
   * Left null until the row is created; the generated id is filled in by ORMLite on insert.
   */
  @DatabaseField(generatedId = true)
  private Integer id;

  /**
   * The {@link Feed} that is linked to this entry.
   * 
   */
  @DatabaseField(foreign = true, columnName = "feed_id")
  private Feed feed;

  /**
   * The {@link Entity} that is linked to this feed.
   */
  @DatabaseField(foreign = true, columnName = "entity_id")
  private Entity entity;


  /**
   * A no-arg constructor as required by ORMLite
   */
  public FeedEntity(){
    
  }

  /**
   * Creates a feed entry link linking the given feed and entry.
   * 
   * @param feed
   * @param entity
   */
  public FeedEntity(Feed feed, Entity entity) {
    super();
    this.feed = feed;
    this.entity = entity;
  }

  public final Feed getFeed() {
    return feed;
  }

  public final void setFeed(Feed feed) {
    this.feed = feed;
  }

  public final Entity getEntity() {
    return entity;
  }

  public final void setEntity(Entity entity) {
    this.entity = entity;
  }

  public final Integer getId() {
    return id;
  }

  public final void setId(Integer id) {
    this.id = id;
  }
}
