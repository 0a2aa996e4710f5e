/*
 * Chained setters collect the author, title, content and publication date, and build passes them
 * to Comment. Anything not set stays null.
 */
package com.google.android.youtube.core.model;

import java.util.Date;

/**
 * Collects a comment entry's fields while it is parsed.
 */
public final class CommentBuilder implements ModelBuilder<Comment> {

  private String author;
  private String title;
  private String content;
  private Date published;

  public CommentBuilder author(String author) {
    this.author = author;
    return this;
  }

  public CommentBuilder title(String title) {
    this.title = title;
    return this;
  }

  public CommentBuilder content(String content) {
    this.content = content;
    return this;
  }

  public CommentBuilder published(Date published) {
    this.published = published;
    return this;
  }

  @Override
  public Comment build() {
    // The published Date is passed on as the same object, not a copy.
    return new Comment(author, title, content, published);
  }
}
