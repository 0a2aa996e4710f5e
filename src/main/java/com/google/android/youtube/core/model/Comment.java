/*
 * An immutable comment record with author, title, content and publication date, created within
 * this package.
 */
package com.google.android.youtube.core.model;

import java.util.Date;

/**
 * A comment on a video. Built by {@link CommentBuilder}.
 */
public final class Comment {

  public final String author;
  public final String title;
  public final String content;
  public final Date publishedDate;

  /**
   * Package-private; code outside the package creates comments through CommentBuilder.
   */
  Comment(String author, String title, String content, Date publishedDate) {
    this.author = author;
    this.title = title;
    this.content = content;
    this.publishedDate = publishedDate;
  }
}
