package com.zalvetia.android.social.facebook;

import android.net.Uri;

import com.zalvetia.android.social.HttpEngine;
import com.zalvetia.android.social.HttpRequestBuilder;
import com.zalvetia.android.social.SocialException;
import com.zalvetia.android.social.facebook.model.Album;
import com.zalvetia.android.social.facebook.model.Friend;
import com.zalvetia.android.social.facebook.model.Photo;
import com.zalvetia.android.social.facebook.model.User;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps Graph API calls: each public call builds a request, signs it with the session's access
 * token and reads one JSON object back.
 */
public class FacebookEngine extends HttpEngine {
  // The Graph API; the system property social.facebook.graph, a setting, points it elsewhere.
  static final Uri ENDPOINT = Uri.parse(System.getProperty("social.facebook.graph", "https://graph.facebook.com/"));
  /**
   * Only uploadVideo uses this host; every other call goes through ENDPOINT.
   */
  private static final Uri VIDEO_ENDPOINT = Uri.parse(System.getProperty("social.facebook.video", "https://graph-video.facebook.com/"));

  private HttpRequestBuilder createBuilder() {
    return new HttpRequestBuilder(ENDPOINT);
  }

  /**
   * Adds the session's token as access_token; every call below except userPicture passes through
   * here.
   */
  private HttpRequestBuilder sign(FacebookSession session, HttpRequestBuilder builder) {
    return builder.param("access_token", session.getAccessToken(), false);
  }

  private JSONObject executeRequest(HttpUriRequest request) throws IOException, SocialException, JSONException {
    final HttpResponse httpResponse = execute(request);
    final StatusLine line = httpResponse.getStatusLine();
    // Any status other than 200 becomes UNEXPECTED before the body is read, e.g. "HTTP 400: Bad
    // Request".
    if(line.getStatusCode() != 200) {
      throw new SocialException(SocialException.ErrorCode.UNEXPECTED, String.format("HTTP %d: %s", line.getStatusCode(), line.getReasonPhrase()));
    }

    final HttpEntity entity = httpResponse.getEntity();
    try {
      final String string = EntityUtils.toString(entity);
      return new JSONObject(string);
    }
    finally {
      // Runs whether or not parsing succeeds, so the body is consumed even when a JSONException
      // escapes.
      entity.consumeContent();
    }
  }

  /**
   * Fetches user.
   *
   * @param session Facebook session. Access token used to authenticate the user
   * on the server.
   *
   * @param id ID of user to fetch. It can be integer ID or username. "me" signals to
   * get information about current user.
   *
   * @throws SocialException
   * @throws IOException
   */
  public User user(FacebookSession session, String id) throws SocialException, IOException {
    // Only these four fields are requested, so User.parse sees no others.
    final HttpUriRequest request = sign(session, createBuilder().get(id).param("fields", "id,name,first_name,last_name")).build();
    try {
      final JSONObject response = executeRequest(request);
      return User.parse(response);
    }
    catch(JSONException e) {
      throw new IOException("cannot parse JSON" + e);
    }
  }

  /**
   * Fetches user's picture. No signinng here.
   * 
   * @param session Facebook session. Access token used to authenticate the user
   * on the server.
   *
   * @param id ID of user to fetch. It can be integer ID or username. "me" signals to
   * get information about current user.
   *
   * @throws SocialException
   * @throws IOException
   */
  public String userPicture(FacebookSession session, String id) throws SocialException, IOException {
    return ENDPOINT.buildUpon().appendPath(id).appendPath("picture").toString();
  }

  /**
   * Creates new wall post.
   * <pre>
   * Parameters:
   *   message - requried
   *   picture - URL
   *   link - URL
   *   name
   *   caption
   *   description
   * </pre>
   *
   * @param session Facebook session. Access token used to authenticate the user
   * on the server.
   *
   * @param profileId ID of profile to post message to. For example, "me", "albums" and etc.
   *
   * @param message message.
   *
   * @param picture picture URL.
   *
   * @param link this link URL.
   *
   * @param name name.
   *
   * @param caption caption.
   *
   * @param description description.
   * 
   * @throws SocialException
   * @throws IOException
   */
  public void post(FacebookSession session, String profileId, String message, String picture, String link, String name, String caption, String description, String source) throws SocialException, IOException {
    // Posts to "<profileId>/feed", e.g. "me/feed"; source is sent as well, although the list above
    // omits it.
    final HttpUriRequest request = sign(session,
      createBuilder().
      post(profileId + "/feed").
      param("message", message, false).
      param("picture", picture, false).
      param("link", link, false).
      param("name", name, false).
      param("caption", caption, false).
      param("description", description, false).
      param("source", source, false)).
      build();

    try {
      // The reply is parsed only so malformed JSON is reported; its content is dropped.
      executeRequest(request);//parse json only if we need to produce some info. Otherwise no need
    } catch(JSONException e) {
      throw new IOException("cannot parse JSON" + e);
    }
  }

  /**
   * Creates an album.
   *
   * @param session Facebook session. Access token used to authenticate the user
   * on the server.
   *
   * @param userId identifier of the user. User should default account.
   *
   * @param albumName name of the album. The charset of this string is UTF-8.
   *
   *
   * @return created album, if no exception thrown.
   *
   * @throws IOException
   * @throws SocialException
   */
  public Album createAlbum(FacebookSession session, String userId, String albumName) throws IOException, SocialException {
    final HttpUriRequest request = sign(session,
      createBuilder().
      post(userId + "/albums").
      param("name", albumName, true)).
      build();

    try {
      final JSONObject response = executeRequest(request);
      return Album.parse(response);
    } catch (JSONException e) {
      throw new IOException("Cannot parse JSON" + e);
    }
  }

  /**
   * Posts (uploads) a picture to the profile wall.
   *
   * @param session Facebook session. Access token used to authenticate the user
   * on the server.
   * 
   * @param userId identifier of the user. If it is "me", account
   * is default. It could be "albums".
   *
   * @param dataMimeType mime type of the data.
   *
   * @param pictureStream uploaded picture stream.
   *
   * @return identifier of the uploaded photo.
   *
   * @throws IOException
   * @throws SocialException
   */
  public Photo postPictureToWall(FacebookSession session, String userId, String dataMimeType, byte[] pictureStream) throws IOException, SocialException {
    // The bytes are sent as the "source" part with the given MIME type.
    final HttpUriRequest request = sign(session,
      createBuilder().
      post(userId + "/photos").
      data("source", pictureStream, dataMimeType)).
      build();

    try {
      final JSONObject jsonObject = executeRequest(request);
      return Photo.parse(jsonObject);
    } catch (JSONException e) {
      throw new IOException("Cannot parse JSON" + e);
    }
  }

  /**
   * Posts (uploads) a picture to the profile wall.
   *
   * @param session Facebook session. Access token used to authenticate the user
   * on the server.
   *
   * @param userId identifier of the user. If it is "me", account
   * is default. It could be "albums".
   *
   * @param dataMimeType mime type of the data.
   *
   * @param file the file.
   *
   * @param message a message to be attached with the photo.
   *
   * @return identifier of the uploaded photo.
   *
   * @throws IOException
   * @throws SocialException
   */
  public Photo postPictureToWall(FacebookSession session, String userId, String dataMimeType, File file, String message) throws IOException, SocialException {
    final HttpUriRequest request = sign(session,
      createBuilder().
      post(userId + "/photos").
      param("message", message).
      file("source", file, dataMimeType)).
      build();

    try {
      final JSONObject jsonObject = executeRequest(request);
      return Photo.parse(jsonObject);
    } catch (JSONException e) {
      throw new IOException("Cannot parse JSON" + e);
    }
  }

  /**
   * Posts (uploads) a video to the profile wall.
   *
   * @param session Facebook session. Access token used to authenticate the user
   * on the server.
   * 
   * @param userId identifier of the user. If it is "me", account
   * is default. It could be "albums".
   *
   * @param dataMimeType mime type of the data.
   *
   * @param file the file.
   *
   * @param message a message to be attached with the video.
   *
   * @throws IOException
   * @throws SocialException
   */
  public void uploadVideo(FacebookSession session, String userId, String dataMimeType, File file, String message) throws IOException, SocialException {
    // The message goes as "description" and the file as the "file" part, to VIDEO_ENDPOINT rather
    // than ENDPOINT.
    final HttpUriRequest request = sign(session,
      new HttpRequestBuilder(VIDEO_ENDPOINT).
      post(userId + "/videos").
      param("description", message).
      file("file", file, dataMimeType)).
      build();

    try {
      executeRequest(request);
    } catch (JSONException e) {
      throw new IOException("Cannot parse JSON" + e);
    }
  }

  /**
   * Fetches one page of available user's friends.
   *
   * @return true if there is a next page.
   *
   * @throws IOException
   */
  public boolean friends(FacebookSession session, List<Friend> friendsCollection, String id, String offset, String limit) throws SocialException, IOException {
    // Appends to the caller's list rather than replacing it, so successive pages accumulate in one
    // list.
    final HttpUriRequest request = sign(session,
      createBuilder().
      get(id + "/friends").
      param("offset", offset, false).
      param("limit", limit, false)).
      build();

    try {
      // get response
      final JSONObject response = executeRequest(request);
      // parse response array
      friendsCollection.addAll(Friend.parseCollection(response));
      // True only if "paging" contains "next"; a reply without "paging" is the last page.
      return
        // get paging if present
        response.has("paging") && response.getJSONObject("paging").
        // check if it has next field
        has("next");

    } catch(JSONException e) {
      throw new IOException("cannot parse JSON" + e);
    }
  }

  /**
   * Fetches all available friends.
   *
   * @throws IOException
   */
  public List<Friend> friends(FacebookSession session, String id) throws SocialException, IOException {
    final List<Friend> friends = new ArrayList<Friend>();
    int offset = 0;
    final int limit = 5000;
    // Requests offsets 0, 5000, 10000 and so on until a page reports no next link; every page
    // lands in the same list.
    while(friends(session, friends, id, String.valueOf(offset), String.valueOf(limit))) {
      offset+=limit;
    }

    return friends;
  }

  /**
   * Fetches up to 5000 albums owned by user.
   *
   * @throws IOException
   */
  public boolean albums(FacebookSession session, List<Album> returnedList, String id, String offset, String limit) throws IOException, SocialException {
    final HttpUriRequest request = sign(session,
      createBuilder().
      get(id + "/albums").
      param("offset", offset, false).
      param("limit", limit, false)).
      build();

    try {
      //get response
      final JSONObject response = executeRequest(request);

      //parce albums
      returnedList.addAll(Album.parseCollection(response));
      return false;
    } catch(JSONException e) {
      throw new IOException("cannot parse JSON" + e);
    }
  }

  /**
   * Fetches up to 5000 albums owned by user.
   *
   * @throws IOException
   */
  public List<Album> albums(FacebookSession session, String id) throws IOException, SocialException {
    final List<Album> returnedList = new ArrayList<Album>();
    int offset = 0;
    final int limit = 5000;
    // Stops as soon as the single-page call returns false.
    while(albums(session, returnedList, id, String.valueOf(offset), String.valueOf(limit))) {
      offset+=limit;
    }

    return returnedList;
  }

  /**
   * Fetches up to 5000 pictures for album.
   *
   * @throws IOException
   */  
  public boolean getPhotoForAlbum(FacebookSession session, List<Photo> returnedList, String albumId, String offset, String limit) throws IOException, SocialException {
    // Unlike friends and albums, offset and limit go through the two-argument param.
    final HttpUriRequest request = sign(session,
      createBuilder().
      get(albumId + "/photos").
      param("fields", "id,picture,source,width,height").
      param("offset", offset).
      param("limit", limit)).
      build();

    try {
      //getResponse
      final JSONObject response = executeRequest(request);

      //parse photos
      returnedList.addAll(Photo.parseCollection(response));
      return //get paging if present; without it, this is the last page
        response.has("paging") && response.getJSONObject("paging").
        //check if it has next field
        has("next");
    } catch (JSONException e) {
      throw new IOException("Cannot parse JSON" + e);
    }
  }

  /**
   * Fetches all pictures for album, 5000 per request.
   *
   * @throws IOException
   */
  public List<Photo> getPhotoForAlbum(FacebookSession session, String albumId) throws IOException, SocialException {
    final List<Photo> returnedList = new ArrayList<Photo>();
    int offset=0;
    final int limit = 5000;
    // Same paging as friends: offsets advance by 5000 while the reply has a next link.
    while(getPhotoForAlbum(session, returnedList, albumId, String.valueOf(offset), String.valueOf(limit))) {
      offset+=limit;
    }

    return returnedList;
  }

  /**
   * @throws IOException
   */
  public Photo getPhoto(FacebookSession session, String photoId) throws IOException, SocialException {
    // The fields parameter is added after signing, on the same builder.
    final HttpUriRequest request = sign(session,
      createBuilder().
      get(photoId)).
      param("fields", "id,picture,source,width,height").
      build();
    try {
      final JSONObject response = executeRequest(request);
      return Photo.parse(response);
    } catch (JSONException e) {
      throw new IOException("Cannot parse JSON" + e);
    }
  }
}
