/*
 * Holds one video's display fields and carries them between screens as a Parcelable. writeToParcel
 * and the private Parcel constructor must handle the same seven values in the same order: title,
 * description, date text, image URL, content URL, 3GP URL and rating. getYouTubeVideoId pulls an
 * id out of the content URL with the class's pattern. The context given to setContext is not
 * parcelled.
 */
package com.melnofen.android.videos.uiwrapper;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.melnofen.android.core.data.DisplayDate;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One video as the details screen shows it; handed to the screen as a parcelable extra.
 */
public class VideosDetailViewObject implements Parcelable
{
    /**
     * The YouTube video id in a content url: the v= parameter, youtu.be/ID or /embed/ID.
     */
    private static final Pattern YOUTUBE_ID = Pattern.compile("(?:[?&]v=|youtu\\.be/|/embed/)([A-Za-z0-9_-]+)");

    private String _title;
    private String _description;
    /**
     * Only the date's displayText is parcelled, so after a round trip this is a new DisplayDate
     * that holds just that text.
     */
    private DisplayDate _date;
    private String _imageUrl;
    private String _contentURL;
    private String _threeGPURL;
    /**
     * Out of 5; null when the video has no rating.
     */
    private Double _rating;
    /**
     * Not written to the parcel, so a rebuilt copy has no context until setContext is called.
     */
    private Context _context;

    public VideosDetailViewObject(String title, String description, DisplayDate date, String imageUrl, String contentURL,
            String threeGPURL, Double rating)
    {
        _title = title;
        _description = description;
        _date = date;
        _imageUrl = imageUrl;
        _contentURL = contentURL;
        _threeGPURL = threeGPURL;
        _rating = rating;
    }

    private VideosDetailViewObject(Parcel in)
    {
        _title = in.readString();
        _description = in.readString();
        // Null date text, which is written when _date was null, leaves _date null instead of
        // creating an empty DisplayDate.
        String date = in.readString();
        if (date != null)
        {
            _date = new DisplayDate();
            _date.displayText = date;
        }
        _imageUrl = in.readString();
        _contentURL = in.readString();
        _threeGPURL = in.readString();
        // readValue pairs with writeValue in writeToParcel, so a null rating comes back as null.
        _rating = (Double) in.readValue(Double.class.getClassLoader());
    }

    public String getTitle()
    {
        return _title;
    }

    public String getDescription()
    {
        return _description;
    }

    public DisplayDate getDate()
    {
        return _date;
    }

    public String getImageUrl()
    {
        return _imageUrl;
    }

    public String getContentURL()
    {
        return _contentURL;
    }

    public String getThreeGPURL()
    {
        return _threeGPURL;
    }

    public Double getRating()
    {
        return _rating;
    }

    /**
     * The YouTube video id from the content url, or null when it holds none.
     */
    public String getYouTubeVideoId()
    {
        // A null content URL has no id; it is checked first because the matcher cannot be built on
        // null.
        if (_contentURL == null)
        {
            return null;
        }
        Matcher matcher = YOUTUBE_ID.matcher(_contentURL);
        return matcher.find() ? matcher.group(1) : null;
    }

    public void setContext(Context context)
    {
        _context = context;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(_title);
        dest.writeString(_description);
        // A missing date is written as null so that the reading constructor can tell it apart.
        dest.writeString(_date != null ? _date.displayText : null);
        dest.writeString(_imageUrl);
        dest.writeString(_contentURL);
        dest.writeString(_threeGPURL);
        // writeValue is used instead of writeDouble so that a null rating survives the round trip.
        dest.writeValue(_rating);
    }

    /**
     * The Parcelable contract requires this field; Android finds it by the name CREATOR to rebuild
     * the object.
     */
    public static final Parcelable.Creator<VideosDetailViewObject> CREATOR = new Parcelable.Creator<VideosDetailViewObject>()
    {
        @Override
        public VideosDetailViewObject createFromParcel(Parcel in)
        {
            return new VideosDetailViewObject(in);
        }

        @Override
        public VideosDetailViewObject[] newArray(int size)
        {
            return new VideosDetailViewObject[size];
        }
    };
}
