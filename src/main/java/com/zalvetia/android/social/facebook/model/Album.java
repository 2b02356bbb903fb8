/*
 * Turns JSON objects into Album values. parse copies the optional keys "id", "name", "cover_photo"
 * and "count" into the setters, and parseCollection runs parse on each element of a "data" array.
 * The bitmap field is never filled from JSON; callers attach it afterwards with setBitmap.
 */
package com.zalvetia.android.social.facebook.model;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Album {
    private String id;
    private String name;
    /**
     * Stays null after parse or parseCollection until setBitmap is called.
     */
    private Bitmap bitmap;
    private String count;
    private String coverPhoto;
    
    /**
     * Each key is optional, so an object without "name" gives an Album whose getName returns null.
     * org.json's getString turns non-string values into text, so a count of 12 is stored as "12".
     */
    public static Album parse(JSONObject json) throws JSONException {
        final Album album = new Album();
        
        if (json.has("id")) {
            album.setId(json.getString("id"));
        }
        if (json.has("name")) {
            album.setName(json.getString("name"));
        }
        if(json.has("cover_photo")) {
            album.setCoverPhoto(json.getString("cover_photo"));
        }
        if(json.has("count")) {
            album.setCount(json.getString("count"));
        }
        
        return album;
    }
    
    /**
     * Without a "data" key the result is an empty list, not null. The output keeps the array's
     * order. If any element is not an object, getJSONObject throws and no partial list is
     * returned.
     */
    public static List<Album> parseCollection(JSONObject json) throws JSONException {
        final List<Album> page = new ArrayList<Album>();
        
        if (json.has("data")) {
            JSONArray array = json.getJSONArray("data");
            
            for (int i = 0; i < array.length(); i++) {
                JSONObject albumJson = array.getJSONObject(i);
                
                page.add(parse(albumJson));
            }
        }
        
        return page;
    }
    
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }
    
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }
        
    /**
     * @return the coverPhoto
     */
    public String getCoverPhoto() {
        return coverPhoto;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * @param coverPhoto the coverPhoto to set
     */
    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    /**
     * @return the bitmap
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * @param bitmap the bitmap to set
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
