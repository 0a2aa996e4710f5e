/*
 * Feeds each parser an HTTP 200 response whose body is an XML test resource or an inline string,
 * and checks the model objects it returns. The convert, file and text helpers build that response,
 * so every parser is reached through the same ResponseConverter.convertResponse call. The expected
 * values come from the resource files, which load relative to this class's package. The last tests
 * cover failure: an entry with no playable stream, and broken or foreign documents, must throw
 * ParserException.
 */
package com.google.android.youtube.core.converter.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.google.android.youtube.core.converter.ParserException;
import com.google.android.youtube.core.converter.ResponseConverter;
import com.google.android.youtube.core.converter.XmlParser;
import com.google.android.youtube.core.model.Category;
import com.google.android.youtube.core.model.Comment;
import com.google.android.youtube.core.model.Event;
import com.google.android.youtube.core.model.LiveEvent;
import com.google.android.youtube.core.model.Page;
import com.google.android.youtube.core.model.Playlist;
import com.google.android.youtube.core.model.Stream;
import com.google.android.youtube.core.model.Subscription;
import com.google.android.youtube.core.model.UserProfile;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.model.VideoStreams;
import com.google.android.youtube.core.utils.Util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each feed kind that the app reads, parsed from a response through the parser that reads it. */
@RunWith(RobolectricTestRunner.class)
public class AtomParsersTest {

  /**
   * JUnit makes a new instance for each test, so every test gets its own XmlParser, shared by the
   * parsers that test builds.
   */
  private final XmlParser xml = new XmlParser();

  /**
   * The entity is built from the stream alone, so its length is unknown and the parser reads until
   * the stream ends.
   */
  private Object convert(ResponseConverter converter, InputStream body) throws Exception {
    HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
    response.setEntity(new InputStreamEntity(body));
    return converter.convertResponse(response);
  }

  private Object file(ResponseConverter converter, String name) throws Exception {
    // A relative name is resolved against this class's package directory on the classpath.
    return convert(converter, getClass().getResourceAsStream(name));
  }

  private Object text(ResponseConverter converter, String body) throws Exception {
    return convert(converter, new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
  }

  @Test
  public void videoFeedGivesPageWithPagingAndEachEntrysFields() throws Exception {
    // VideoParser reads the feed's paging fields as well as each entry: 5 results in all, 2 per
    // page, and the next-page link taken from the feed.
    Page<Video> page = (Page<Video>) file(new VideoParser(xml, false), "videos.xml");
    assertEquals(5, page.totalResults);
    assertEquals(2, page.elementsPerPage);
    assertEquals(Uri.parse("http://h/feeds/api/standardfeeds/most_viewed?start-index=3"),
        page.nextUri);
    Video first = page.entries.get(0);
    assertEquals("vid1", first.id);
    assertEquals("First video", first.title);
    assertEquals("alice", first.owner);
    assertEquals("Alice A", first.ownerDisplayName);
    assertEquals("Music", first.categoryTerm);
    assertEquals(Util.parseDate("2011-05-01T12:00:00.000Z"), first.publishedDate);
    assertEquals(42, first.viewCount);
    assertEquals(3, first.likesCount);
    assertEquals(1, first.dislikesCount);
    assertEquals(Uri.parse("http://h/feeds/api/users/default/uploads/vid1"), first.editUri);
    assertEquals(Uri.parse("http://h/feeds/api/videos/vid1/comments"), first.commentsUri);
    assertEquals(Uri.parse("http://h/vi/vid1/hqdefault.jpg"), first.hqThumbnailUri);
    // Monetization is looked up per country from the entry's country list.
    assertTrue(first.isMonetized("GB"));
    // The stream without a url is left out; the flash one has no known quality.
    assertEquals(3, first.streams.size());
    // The indexes count only the streams that were kept, in document order after the one without a
    // url was dropped.
    assertEquals(Stream.Quality.HD, first.streams.get(1).quality);
    assertEquals(Stream.Quality.UNKNOWN, first.streams.get(2).quality);
    assertEquals(Video.State.PLAYABLE, first.state);
    Video second = page.entries.get(1);
    // The second entry carries a country restriction, unlisted privacy and the adult flag, each
    // read into its own field.
    assertEquals(Video.State.COUNTRY_RESTRICTED, second.state);
    assertEquals(Video.Privacy.UNLISTED, second.privacy);
    assertTrue(second.adultContent);
    assertEquals(Util.parseDate("2011-04-01T08:00:00.000Z"), second.publishedDate);
  }

  @Test
  public void videoEntryGivesVideoAndItsStreamsForThePlayer() throws Exception {
    // The same file yields two models: AtomParser gives the Video, and VideoStreamsParser gives
    // the hq and sd streams the player uses, plus the duration.
    Video video = (Video) file(new AtomParser(xml, false), "video.xml");
    assertEquals("vid3", video.id);
    assertTrue(video.isLive());
    VideoStreams streams = (VideoStreams) file(new VideoStreamsParser(xml), "video.xml");
    assertEquals(Uri.parse("http://h/streams/vid3/hq.mp4"), streams.hqStream.uri);
    assertEquals(Uri.parse("http://h/streams/vid3/sd.mp4"), streams.sdStream.uri);
    assertEquals(61000, streams.duration);
    try {
      // A media:group with no stream must throw; fail runs only if the parser returned normally.
      text(new VideoStreamsParser(xml), "<entry><media:group/></entry>");
      fail("an entry without a playable stream");
    } catch (ParserException expected) {
    }
  }

  @Test
  public void commentsFeedAndPostedCommentEntry() throws Exception {
    // FeedParser turns comments.xml into a page of Comment entries with author, text and publish
    // date.
    Page<Comment> page = (Page<Comment>) file(new FeedParser(xml), "comments.xml");
    assertEquals(2, page.entries.size());
    Comment first = page.entries.get(0);
    assertEquals("carol", first.author);
    assertEquals("Nice video", first.content);
    assertEquals(Util.parseDate("2011-05-02T10:00:00.000Z"), first.publishedDate);
    assertEquals("dave", page.entries.get(1).author);
    // EntryParser reads a single entry, here one in the Atom namespace as a posted comment comes
    // back.
    Comment posted = (Comment) text(new EntryParser(xml),
        "<entry xmlns='http://www.w3.org/2005/Atom'><content>Hi</content>"
        + "<author><name>erin</name></author></entry>");
    assertEquals("erin", posted.author);
    assertEquals("Hi", posted.content);
  }

  @Test
  public void playlistsFeedAndOnePlaylistsHead() throws Exception {
    // SubscriptionParser turns playlists.xml into a page of Playlist entries with title, summary,
    // author, size and both URIs.
    Page<Playlist> page = (Page<Playlist>) file(new SubscriptionParser(xml), "playlists.xml");
    Playlist entry = page.entries.get(0);
    assertEquals("Road trip", entry.title);
    assertEquals("Songs for the car", entry.summary);
    assertEquals("alice", entry.author);
    assertEquals(3, entry.size);
    // The content, not the entry's own self link, is the playlist's feed.
    assertEquals(Uri.parse("http://h/feeds/api/playlists/PL1"), entry.contentUri);
    assertEquals(Uri.parse("http://h/feeds/api/users/alice/playlists/PL1"), entry.editUri);
    // ConverterFactory.forEntries reads a single playlist document; its contentUri must equal the
    // one taken from the feed entry.
    Playlist head = (Playlist) file(ConverterFactory.forEntries(xml), "playlist.xml");
    assertEquals("Road trip", head.title);
    assertEquals("Songs for the car", head.summary);
    assertEquals(3, head.size);
    assertEquals(entry.contentUri, head.contentUri);
  }

  @Test
  public void subscriptionsFeedGivesTypedSubscriptions() throws Exception {
    // ChannelParser turns subscriptions.xml into typed Subscription entries: a CHANNEL points at
    // the user's uploads feed, and a QUERY is titled by its search term.
    Page<Subscription> page = (Page<Subscription>) file(new ChannelParser(xml), "subscriptions.xml");
    Subscription channel = page.entries.get(0);
    assertEquals(Subscription.Type.CHANNEL, channel.type);
    assertEquals("bob", channel.title);
    assertEquals(Uri.parse("http://h/feeds/api/users/bob/uploads"), channel.uri);
    assertEquals(Uri.parse("http://h/feeds/api/users/alice/subscriptions/S1"), channel.editUri);
    assertEquals(Subscription.Type.QUERY, page.entries.get(1).type);
    assertEquals("cats", page.entries.get(1).title);
  }

  @Test
  public void categoriesSortedByLabelWithTheirFlags() throws Exception {
    // Only the order asserted here is checked: Autos first and Music last; browsableRegions stays
    // the raw string, and deprecated is read per entry.
    List<Category> categories = (List<Category>) file(new CategoriesParser(xml), "categories.xml");
    assertEquals(3, categories.size());
    assertEquals("Autos", categories.get(0).term);
    assertEquals("US", categories.get(0).browsableRegions);
    assertTrue(categories.get(1).deprecated);
    assertEquals("Music", categories.get(2).label);
    assertFalse(categories.get(2).deprecated);
  }

  @Test
  public void userProfileAndLightweightAccount() throws Exception {
    // The profile's age is known but below 18, which is what hasAge true and hasLegalAge false
    // mean per UserProfileTest.
    UserProfile profile = (UserProfile) file(new UserProfileParser(xml), "profile.xml");
    assertEquals("alice", profile.username);
    assertEquals("Alice A", profile.displayUsername);
    assertFalse(profile.isLightweight);
    assertEquals(7, profile.uploadedCount);
    assertEquals(12, profile.subscribersCount);
    assertEquals(3400, profile.uploadViewsCount);
    assertEquals(Uri.parse("http://h/i/alice.jpg"), profile.thumbnailUri);
    assertTrue(profile.hasAge());
    assertFalse(profile.hasLegalAge());
    // The yt:incomplete element alone sets isLightweight.
    UserProfile lightweight = (UserProfile) text(new UserProfileParser(xml),
        "<entry><yt:username>g1234</yt:username><yt:incomplete/></entry>");
    assertTrue(lightweight.isLightweight);
  }

  @Test
  public void activityFeedGivesEventsOnVideosAndChannels() throws Exception {
    // VideoFeedParser turns events.xml into Event entries; the third has an action that maps to
    // none and comes out with a null action rather than an error.
    Page<Event> page = (Page<Event>) file(new VideoFeedParser(xml), "events.xml");
    Event uploaded = page.entries.get(0);
    assertEquals(Event.Action.VIDEO_UPLOADED, uploaded.action);
    assertEquals("bob", uploaded.subject);
    assertEquals("vid2", uploaded.target);
    assertTrue(uploaded.targetIsVideo());
    assertEquals(Util.parseDate("2011-05-03T09:00:00.000Z"), uploaded.when);
    Event subscribed = page.entries.get(1);
    assertEquals(Event.Action.USER_SUBSCRIPTION_ADDED, subscribed.action);
    assertEquals("alice", subscribed.target);
    assertEquals("Alice A", subscribed.displayUsername);
    assertTrue(subscribed.targetIsChannel());
    assertNull(page.entries.get(2).action);
  }

  @Test
  public void liveEventEntryCarriesItsVideo() throws Exception {
    // LiveEventsParser gives the event with its start time, self link and embedded video, which
    // has the same id as the entry in video.xml.
    LiveEvent event = (LiveEvent) file(new LiveEventsParser(xml, false), "live.xml");
    assertTrue(event.isUpcoming());
    assertEquals(Uri.parse("http://h/feeds/api/live/events/E1"), event.selfUri);
    assertEquals(Util.parseDate("2011-06-01T18:00:00.000Z"), event.start);
    assertEquals("vid3", event.video.id);
    assertEquals("Concert", event.video.title);
  }

  @Test
  public void brokenOrForeignDocumentIsParserException() throws Exception {
    // The first body is not well-formed; the second is a well-formed feed, which a profile parser
    // must still refuse; fail names the body that got through.
    for (String body : new String[] {"<feed><entry>", "<feed/>"}) {
      try {
        text(new UserProfileParser(xml), body);
        fail(body);
      } catch (ParserException expected) {
      }
    }
  }
}
