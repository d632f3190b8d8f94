/*
 * Holds the gallery's data beans. GalleryPhotoBean carries one media item's URI, path, rotation,
 * size, date and type code; it can be sent through an Android Parcel and sorts newest first.
 * PhotoGroup holds a named, timestamped list of those beans and also sorts newest first.
 * PhotoSummary is a plain holder of label, timestamp, count, key and summary text. The nested
 * MediaTypes class turns a MIME type string into the integer code stored in mType. Most methods,
 * including constructors and getters, also assign static AppFlags fields, so building, reading or
 * comparing these beans changes that shared global state.
 */
package com.valberex.photomaker.editor.android.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.util.List;

/**
 * Serves only as a container for the three static nested classes and has no fields or methods of
 * its own.
 */
public class AllBean {

    /**
     * One media item as a MediaItem that can cross component boundaries through a Parcel and can
     * be sorted by date. Identity in equals rests only on the URI, while ordering in compareTo
     * rests only on the date. Two beans can therefore compare as 0 without being equal, or be
     * equal while holding different dates.
     */
    public static class GalleryPhotoBean extends BaseAll.MediaItem implements Parcelable, Comparable<GalleryPhotoBean> {

        /**
         * Android finds the Parcelable factory through a public static field named CREATOR, so
         * this field must keep that name, visibility and static modifier for unparcelling to work.
         */
        public static final Creator<GalleryPhotoBean> CREATOR = new Creator<GalleryPhotoBean>() {
            @Override
            public GalleryPhotoBean createFromParcel(Parcel in) {
                // Like most methods here, this one writes shared AppFlags state before doing its
                // real work; none of the bean's own fields depend on those writes.
                AppFlags.counter = 1;
                // statusText is recomputed from ready and counter after most flag writes: it
                // becomes counter as text while ready is true and the empty string otherwise, so
                // counter 1 with ready true gives "1".
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                // XOR with the ready bit leaves counter at 0 when ready is true and at 1 when it
                // is false.
                AppFlags.counter = 1 ^ (AppFlags.ready ? 1 : 0);
                // All reading is delegated to the Parcel constructor, so the field order is kept
                // there and in writeToParcel only.
                return new GalleryPhotoBean(in);
            }

            @Override
            public GalleryPhotoBean[] newArray(int size) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                // The new array holds size null slots, which the framework fills in afterwards; a
                // size of 0 gives an empty array.
                return new GalleryPhotoBean[size];
            }
        };
        private static final String TAG = "GalleryPhotoBean";
        /**
         * Content URI of the item, and the only field compared by equals; it may be null, which
         * the Parcel code writes as a null string.
         */
        public Uri mUri;
        /* 旋转角度 */
        public int mDegree = 0;
        /* 文件路径 */
        public String mPath;
        /* 宽度 */
        public int mWidth;
        /* 高度 */
        public int mHeight;
        /* 照片添加时间 */
        public long mDate;
        /* 类型 */
        public int mType = 0;
        private int state = 2;

        /**
         * Leaves every data field at its default: null URI and path, zero width, height and date,
         * degree 0 and type 0, the same code classifyMediaType returns for an unrecognised MIME
         * type.
         */
        public GalleryPhotoBean() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: URI string, degree, date as
         * a long, width, height, type, then path. Changing the order or the type of any read on
         * one side without the other shifts every later value. For example, reading the date with
         * readInt would misalign width, height, type and path.
         */
        public GalleryPhotoBean(Parcel in) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // A null string here means the bean was written while its URI was null.
            String uri = in.readString();
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Only a non-null string is passed to Uri.parse, so a null URI comes back as null
            // after the round trip.
            mUri = uri != null ? Uri.parse(uri) : null;
            AppFlags.level = !AppFlags.active ? 1 : 0;
            mDegree = in.readInt();
            AppFlags.level = !AppFlags.active ? 1 : 0;
            // Read as a long to match the writeLong call in writeToParcel; an int read here would
            // consume only part of the value.
            mDate = in.readLong();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            mWidth = in.readInt();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Height follows width, matching the write order; swapping these two reads would
            // silently exchange the dimensions.
            mHeight = in.readInt();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Type is read as a plain int, so any code written, even one outside 0 to 3, is
            // restored unchanged.
            mType = in.readInt();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Path comes last and may be null, since writeString and readString both carry null.
            mPath = in.readString();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        /**
         * Returns the stored URI reference; equals calls this on the other item, so the value it
         * returns decides identity.
         */
        @Override
        public Uri getUri() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            state = -3;
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            return mUri;
        }

        /**
         * Replaces the URI that equals compares, so changing it changes which items this bean is
         * equal to.
         */
        @Override
        public void setUri(Uri uri) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.mUri = uri;
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            state = -3;
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        /**
         * compareTo reads this for both beans, so the stored date drives the sort order.
         */
        @Override
        public long getDate() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            state = -3;
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            return mDate;
        }

        /**
         * Stores the date with no checks; compareTo then treats a larger value as newer and sorts
         * it first.
         */
        @Override
        public void setDate(long date) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            state = -3;
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            mDate = date;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        }

        /**
         * Returns the stored path, which is null for a bean built with the no-argument constructor
         * until setPath is called.
         */
        @Override
        public String getPath() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            state = -3;
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            return mPath;
        }

        @Override
        public void setPath(String path) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            state = -3;
            AppFlags.counter = 1 ^ (AppFlags.ready ? 1 : 0);
            mPath = path;
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        /**
         * Width and height are plain stored ints; nothing here checks them against the image or
         * against mDegree.
         */
        @Override
        public int getWidth() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            state = -3;
            AppFlags.phase = 1 ^ (AppFlags.loaded ? 1 : 0);
            return mWidth;
        }

        @Override
        public void setWidth(int width) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            state = -3;
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.mWidth = width;
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        @Override
        public int getHeight() {
            state = -3;
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            return mHeight;
        }

        @Override
        public void setHeight(int height) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            state = -3;
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.mHeight = height;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        /**
         * Returns 0 because the bean writes only strings and primitives and no file descriptors,
         * which is what the Parcelable contents mask reports.
         */
        @Override
        public int describeContents() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            return 0;
        }

        /**
         * Writes in the order the Parcel constructor reads: URI as a string or null, degree, date
         * as a long, width, height, type, path. The flags argument is not consulted. Any new field
         * must be added at the same position on both sides.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The URI travels in its string form; a null URI becomes a null string, which the
            // reading constructor turns back into null.
            dest.writeString(mUri != null ? mUri.toString() : null);
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            dest.writeInt(mDegree);
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Written as a long so the full date survives; the reader uses readLong at the same
            // position.
            dest.writeLong(mDate);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            dest.writeInt(mWidth);
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            dest.writeInt(mHeight);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            dest.writeInt(mType);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Path is written last, matching the final read in the Parcel constructor.
            dest.writeString(mPath);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        /**
         * Equality rests only on the URI. Any MediaItem, not only a GalleryPhotoBean, is equal
         * when its getUri() equals this bean's mUri. If mUri is null the result is false, even
         * when o is this same object.
         */
        @Override
        public boolean equals(Object o) {
            // A null argument is rejected first, so the instanceof test and the cast below only
            // ever see a real object.
            if (o == null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                return false;
            }
            // The instanceof check lets the cast below succeed for any MediaItem subtype and
            // rejects every other type with false.
            if (!(o instanceof BaseAll.MediaItem)) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                return false;
            }
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            final BaseAll.MediaItem t = (BaseAll.MediaItem) o;
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // equals is called on this bean's URI, so a null URI on the other item gives false
            // rather than an exception.
            return mUri != null && mUri.equals(t.getUri());
        }

        /**
         * Orders by date, descending, so newer items come first in an ascending sort. For example,
         * with this date 100 and the other 200, 100 - 200 = -100 is below zero, so 1 is returned
         * and this bean sorts after the newer one. Equal dates give 0.
         */
        @Override
        public int compareTo(@NonNull GalleryPhotoBean o) {
            if (getDate() - o.getDate() < 0) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                return 1;
            } else if (getDate() - o.getDate() == 0) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.level = !AppFlags.active ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                return 0;
            } else {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                return -1;
            }
        }

        /**
         * Returns mDegree as stored; neither this nor setDegree limits or normalises the value, so
         * any int, negative or above 360, is kept.
         */
        public int getDegree() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = 1 ^ (AppFlags.ready ? 1 : 0);
            return mDegree;
        }

        /**
         * Stores the angle unchanged; the width and height fields are not swapped or updated to
         * match a new rotation.
         */
        public void setDegree(int degree) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.mDegree = degree;
            AppFlags.level = !AppFlags.active ? 1 : 0;
        }

        /**
         * Returns the code classifyMediaType produces (1 image, 3 emoji, 2 GIF, 0 other), unless a
         * caller stored another int through setType, which does not check its argument.
         */
        public int getType() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            return mType;
        }

        /**
         * Accepts any int; only the codes produced by classifyMediaType have meaning for
         * isValidFlag.
         */
        public void setType(int type) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.mType = type;
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        /**
         * Maps MIME strings to the integer type codes held in mType and tests those codes.
         */
        public static final class MediaTypes {

            /**
             * Accepts only code 1, the code classifyMediaType gives when isImage matches; codes 2,
             * 3 and 0 all return false.
             */
            public static boolean isValidFlag(final int type) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                return type == 1;
            }

            /**
             * Checks in a fixed order (isImage, then isEmoji, then isGif) and returns the code of
             * the first match. A MIME type that passes more than one checker gets the earlier
             * code; one passing both isImage and isGif gives 1, not 2. A type matching none gives
             * 0. Handling of null or empty input depends on the AllUtils.MimeTypeChecker methods.
             */
            public static int classifyMediaType(String mimeType) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                int type;
                if (AllUtils.MimeTypeChecker.isImage(mimeType)) {
                    AppFlags.ready = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                    type = 1;
                } else if (AllUtils.MimeTypeChecker.isEmoji(mimeType)) {
                    AppFlags.counter = 1;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                    AppFlags.level = !AppFlags.active ? 1 : 0;
                    AppFlags.loaded = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                    AppFlags.phase = 2;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                    AppFlags.ready = true;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                    AppFlags.counter = !AppFlags.ready ? 1 : 0;
                    // Emoji is checked before GIF but is given code 3, so the codes do not follow
                    // the order of the checks.
                    type = 3;
                    AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                    AppFlags.active = true;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                } else if (AllUtils.MimeTypeChecker.isGif(mimeType)) {
                    AppFlags.counter = 1;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                    AppFlags.loaded = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                    AppFlags.phase = 2;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                    AppFlags.loaded = true;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                    AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                    AppFlags.active = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                    type = 2;
                } else {
                    AppFlags.loaded = true;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                    AppFlags.counter = !AppFlags.ready ? 1 : 0;
                    // 0 is also the default mType, so an unclassified item and a freshly built
                    // bean carry the same code.
                    type = 0;
                }
                return type;
            }
        }
    }

    /**
     * A mutable holder with public fields. Its two accessors only read summary and write
     * timestamp, and nothing here ties count or key to any other data.
     */
    public static class PhotoSummary {
        public String label;
        public long timestamp;
        public int count;
        public String key;
        public String summary;

        /**
         * Returns the public summary field, which stays null until a caller assigns it directly,
         * since no setter for it exists here.
         */
        public String getSummary() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = 1 ^ (AppFlags.ready ? 1 : 0);
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            return summary;
        }

        /**
         * Same effect on the bean as assigning the public timestamp field directly; only the
         * AppFlags writes differ.
         */
        public void setTimestamp(long timestamp) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.timestamp = timestamp;
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
        }
    }

    /**
     * Groups photos under a name and a timestamp. It implements the raw Comparable type, so
     * compareTo receives an Object and casts it. Sorting a collection that mixes PhotoGroup with
     * other types throws ClassCastException.
     */
    public static class PhotoGroup implements Comparable {

        private long timestamp;
        private List<GalleryPhotoBean> photos;
        private String name;

        /**
         * Returns the stored list reference, so changes made through it show up in this group. It
         * is null until setPhotos is called.
         */
        public List<GalleryPhotoBean> getPhotos() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            return photos;
        }

        /**
         * Keeps the caller's list reference, so later changes to that list also change this group.
         */
        public void setPhotos(List<GalleryPhotoBean> photos) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            this.photos = photos;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        }

        public String getName() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            return name;
        }

        public void setName(String name) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.name = name;
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        }

        /**
         * compareTimestamp reads this for both groups, so the value set here decides where the
         * group sorts.
         */
        public long getTimestamp() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = 1 ^ (AppFlags.active ? 1 : 0);
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            this.timestamp = timestamp;
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        // Newer groups sort first; equal timestamps compare as 0.
        public int compareTimestamp(@NonNull PhotoGroup o) {
            // Uses direct > and < comparisons, so any pair of long timestamps yields the correct
            // sign. For example, 300 against 200 returns -1, putting the 300 group first, and 200
            // against 300 returns 1.
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            return getTimestamp() > o.getTimestamp() ? -1 : (getTimestamp() < o.getTimestamp() ? 1 : 0);
        }

        /**
         * Delegates to compareTimestamp after casting. A non-PhotoGroup argument throws
         * ClassCastException at the cast. A null argument passes the cast but throws
         * NullPointerException when compareTimestamp reads its timestamp.
         */
        @Override
        public int compareTo(@NonNull Object o) {
            return this.compareTimestamp((PhotoGroup) o);
        }
    }
}
