/*
 * Wraps a scheme Uri in a Parcelable that keeps both the raw Uri and a copy normalized by
 * UriNormalizer. Scheme, host, port, path and query are all read from the normalized copy. CREATOR
 * and writeToParcel let the entity travel inside Intents and Bundles.
 */
package com.fendavik.schemetransfer;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.fendavik.schemetransfer.util.UriNormalizer;

/**
 * Scheme实体类
 *
 */

public class SchemeEntity implements Parcelable {
    /**
     * 规则化scheme uri
     */
    public Uri mUri;
    /**
     * 原始scheme uri
     */
    public Uri mOriginUri;

    /**
     * scheme
     */
    public String mScheme;
    /**
     * host
     */
    public String mHost;
    /**
     * port
     */
    public int mPort;
    /**
     * path
     */
    public String mPath;

    /**
     * query
     */
    public String mQuery;


    protected SchemeEntity(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them. Changing one side
        // without the other shifts every later field.
        mUri = in.readParcelable(Uri.class.getClassLoader());
        mOriginUri = in.readParcelable(Uri.class.getClassLoader());
        mScheme = in.readString();
        mHost = in.readString();
        mPort = in.readInt();
        mPath = in.readString();
        mQuery = in.readString();
    }

    public static final Creator<SchemeEntity> CREATOR = new Creator<SchemeEntity>() {
        @Override
        public SchemeEntity createFromParcel(Parcel in) {
            return new SchemeEntity(in);
        }

        @Override
        public SchemeEntity[] newArray(int size) {
            return new SchemeEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mUri, flags);
        dest.writeParcelable(mOriginUri, flags);
        dest.writeString(mScheme);
        dest.writeString(mHost);
        dest.writeInt(mPort);
        dest.writeString(mPath);
        dest.writeString(mQuery);
    }

    public SchemeEntity(Uri uri) {
        // A null uri leaves both Uri fields and every String field null, and mPort at 0. Otherwise
        // mPort comes from Uri.getPort, which is -1 when the Uri has no port.
        mOriginUri = uri;
        mUri = uri;
        if (mUri != null) {
            mUri = UriNormalizer.normalize(mUri);
            mScheme = mUri.getScheme();
            mHost = mUri.getHost();
            mPort = mUri.getPort();
            mPath = mUri.getPath();
            mQuery = mUri.getQuery();
        }
    }
}
