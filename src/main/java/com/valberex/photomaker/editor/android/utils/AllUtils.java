/*
 * Collects the app's static helpers in nested classes. On the gallery side, ImageSaver reads
 * MediaStore rows into GalleryPhotoBean lists sorted newest first, and FolderLoader groups them by
 * day. BitmapLoader decodes one photo shrunk to SamplerLoader's budget and turned upright. On the
 * GL side, ShaderUtils compiles programs and builds textures and framebuffers. Filters adds a
 * second input texture, and Filters.Base chains child filters through two ping-pong framebuffers.
 * ScreenSize and Paths are computed once, when their classes load, and every caller shares them.
 */
package com.valberex.photomaker.editor.android.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.sampling.SamplerLoader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers shared across the app: gallery and file helpers, GL helpers and the filter groups.
 */
public class AllUtils {

    /**
     * The screen's size in pixels, read once from the system display metrics. The photo grids size
     * their cells from width, and SamplerLoader's memory budgets from width * height.
     */
    public static class ScreenSize {
        /**
         * Set when ScreenSize is first loaded; no code here refreshes them on rotation.
         */
        public static int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        public static int height = Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * The platform's background task under the name the app's callers use: onPreExecute on the
     * calling thread, doInBackground on a worker, onPostExecute on the main thread, one task
     * after another.
     */
    public static abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
    }

    /**
     * dp to px, the one conversion every screen uses.
     */
    public static class DimensionUtils {
        /**
         * dp in whole pixels for the context's screen density, rounded to the nearest pixel; for
         * example 6 dp at density 2.0 gives 12.
         */
        public static int dpToPx(Context context, float dp) {
            return Math.round(dp * context.getResources().getDisplayMetrics().density);
        }
    }

    public static class PermissionUtils {
        /**
         * The request code handed to startActivityForResult; an activity compares it in
         * onActivityResult.
         */
        public static final int REQUEST_APP_SETTINGS = 2;

        /**
         * Opens the system settings page of this app, where the user can grant a permission that
         * can no longer be asked for. An activity gets onActivityResult with REQUEST_APP_SETTINGS
         * when the user comes back.
         */
        public static void openAppSettings(Context context) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            // Only an activity can receive a result. Any other context needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity, and it gets no result.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, REQUEST_APP_SETTINGS);
                return;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static class Paths {
        /**
         * The folder the app saves its works in: PhotoMaster in the shared Pictures folder.
         */
        public static final String galleryDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoMaster").getAbsolutePath();
    }

    /**
     * MIME type tests behind GalleryPhotoBean.MediaTypes. Each one is false for a null or empty
     * type and ignores case.
     */
    public static class MimeTypeChecker {
        /**
         * Still images: jpeg, png, webp and bmp. Gif is not one of them.
         */
        public static boolean isImage(String mimeType) {
            if (TextUtils.isEmpty(mimeType)) {
                return false;
            }
            // Locale.US keeps lower-casing from changing letters under locales with special case
            // rules, such as the Turkish dotted I; so "IMAGE/PNG" matches.
            String type = mimeType.toLowerCase(Locale.US);
            // Exact comparisons, so any extra text after the type makes the test fail.
            return type.equals("image/jpeg") || type.equals("image/jpg") || type.equals("image/png")
                    || type.equals("image/webp") || type.equals("image/bmp") || type.equals("image/x-ms-bmp");
        }

        /**
         * Emoji and sticker images, whose MIME type names an emoji, e.g. "image/x-emoji".
         */
        public static boolean isEmoji(String mimeType) {
            // A substring test, so any type with emoji anywhere in it counts.
            return !TextUtils.isEmpty(mimeType) && mimeType.toLowerCase(Locale.US).contains("emoji");
        }

        public static boolean isGif(String mimeType) {
            return !TextUtils.isEmpty(mimeType) && mimeType.toLowerCase(Locale.US).equals("image/gif");
        }
    }

    /**
     * Decides how far an image must shrink to fit the device's memory budget; SamplerLoader makes
     * the instances.
     */
    public interface Sampler {
        /**
         * How many times larger, 1.0 or more, an image of width x height pixels is than the memory
         * budget; each side shrinks by the square root of it.
         */
        float computeScale(int width, int height);
    }

    public static class BitmapLoader {
        /**
         * Decodes the photo's file scaled down by SamplerLoader's sampler and turned upright by the
         * photo's degree. Returns null when the file cannot be decoded.
         */
        public static Bitmap loadBitmap(AllBean.GalleryPhotoBean photo) {
            String path = photo.getPath();
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            // computeScale returns an area ratio, and its square root is the factor per side.
            // Example: a 4000x3000 photo with an area ratio of 6.25 gets a side factor of 2.5.
            float scale = (float) Math.sqrt(SamplerLoader.createSampler(SamplerLoader.SamplerType.HIGH).computeScale(bounds.outWidth, bounds.outHeight));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The decoder shrinks by whole factors only; the matrix below applies the rest.
            options.inSampleSize = Math.max(1, (int) scale);
            // Continuing the example: inSampleSize 2 decodes about 2000x1500. The decoder may
            // round inSampleSize down to a power of two, and the matrix below absorbs that.
            Bitmap decoded = BitmapFactory.decodeFile(path, options);
            if (decoded == null) {
                return null;
            }
            // The target size comes from the original bounds: 4000 / 2.5 = 1600 and 3000 / 2.5 =
            // 1200. The max with 1 keeps a very small image from shrinking to zero.
            int width = Math.max(1, Math.round(bounds.outWidth / scale));
            int height = Math.max(1, Math.round(bounds.outHeight / scale));
            Matrix matrix = new Matrix();
            // The scale uses the decoded bitmap's real size, so whatever factor the decoder chose,
            // the result is 1600x1200 (0.8 on each side here).
            matrix.postScale(width / (float) decoded.getWidth(), height / (float) decoded.getHeight());
            if (photo.getDegree() != 0) {
                // Rotation follows scaling, so a photo at 90 degrees ends up 1200x1600.
                matrix.postRotate(photo.getDegree());
            }
            // filter true smooths the scaling with bilinear filtering.
            Bitmap bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
            // createBitmap can return the source itself when nothing changes, and recycling it
            // then would destroy the result.
            if (bitmap != decoded) {
                decoded.recycle();
            }
            return bitmap;
        }
    }

    public interface SaveResultCallback {
        /**
         * success tells whether the image was written and registered; uri is the new image's
         * MediaStore uri, null on failure.
         */
        void onResult(boolean success, Uri uri);
    }

    /**
     * Reads photos from and writes the app's works to the device's MediaStore. Only still images
     * (GalleryPhotoBean.MediaTypes code 1) are listed, newest first by the date each photo was
     * taken, or added where the date taken is unknown.
     */
    public static class ImageSaver {
        /**
         * Order matters: queryPhotos reads columns by index, so _ID is 0, DATA 1, MIME_TYPE 2,
         * DATE_ADDED 3, WIDTH 4, HEIGHT 5, ORIENTATION 6 and DATE_TAKEN 7.
         */
        private static final String[] PHOTO_COLUMNS = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.DATE_TAKEN};

        /**
         * The photos that lie directly in folder, newest first.
         */
        public static ArrayList<AllBean.GalleryPhotoBean> loadPhotos(Context context, String folder) {
            String folderPath = new File(folder).getAbsolutePath();
            ArrayList<AllBean.GalleryPhotoBean> photos = new ArrayList<>();
            // LIKE treats % and _ in the folder path as wildcards too, so the pattern can catch
            // other folders; the parent check below removes those along with subfolders. Example:
            // for folder /x/A, /x/A/B/p.jpg matches the pattern, but its parent is /x/A/B, so it
            // is dropped.
            for (AllBean.GalleryPhotoBean photo : queryPhotos(context, MediaStore.Images.Media.DATA + " LIKE ?",
                    new String[]{folderPath + File.separator + "%"})) {
                // LIKE also matches files in subfolders, so only the folder's own files are kept.
                if (folderPath.equals(new File(photo.getPath()).getParent())) {
                    photos.add(photo);
                }
            }
            return photos;
        }

        /**
         * The device's albums, one PhotoSummary per folder holding photos: label is the folder's
         * path, key its name, count its photos, summary the path of its newest photo (the cover) and
         * timestamp that photo's date. Albums come in the order of their newest photo, newest first.
         */
        public static ArrayList<AllBean.PhotoSummary> loadMediaItems(Context context) {
            // albums keeps the order in which folders are first seen, and albumsByFolder finds an
            // album by its path. queryPhotos returns photos newest first, so the first photo met
            // in a folder is its newest. That photo becomes the cover, and its date becomes the
            // album's date.
            ArrayList<AllBean.PhotoSummary> albums = new ArrayList<>();
            Map<String, AllBean.PhotoSummary> albumsByFolder = new HashMap<>();
            for (AllBean.GalleryPhotoBean photo : queryPhotos(context, null, null)) {
                File folder = new File(photo.getPath()).getParentFile();
                // A path with no folder part has no parent and joins no album.
                if (folder == null) {
                    continue;
                }
                AllBean.PhotoSummary album = albumsByFolder.get(folder.getAbsolutePath());
                if (album == null) {
                    album = new AllBean.PhotoSummary();
                    album.label = folder.getAbsolutePath();
                    album.key = folder.getName();
                    album.summary = photo.getPath();
                    album.setTimestamp(photo.getDate());
                    albumsByFolder.put(album.label, album);
                    albums.add(album);
                }
                // Every photo counts, including the one that created the album.
                album.count++;
            }
            return albums;
        }

        private static ArrayList<AllBean.GalleryPhotoBean> queryPhotos(Context context, String selection, String[] selectionArgs) {
            ArrayList<AllBean.GalleryPhotoBean> photos = new ArrayList<>();
            // The DESC order is only a starting point; the sort at the end sets the final order.
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PHOTO_COLUMNS,
                    selection, selectionArgs, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            // The resolver can return null, for example when the provider is unavailable; the
            // caller then gets an empty list.
            if (cursor == null) {
                return photos;
            }
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(1);
                    int type = AllBean.GalleryPhotoBean.MediaTypes.classifyMediaType(cursor.getString(2));
                    // Rows without a path, or whose MIME type isValidFlag rejects, are left out.
                    if (path == null || !AllBean.GalleryPhotoBean.MediaTypes.isValidFlag(type)) {
                        continue;
                    }
                    AllBean.GalleryPhotoBean photo = new AllBean.GalleryPhotoBean();
                    // The content uri is built from the row's _ID.
                    photo.setUri(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
                    photo.setPath(path);
                    photo.setType(type);
                    // DATE_TAKEN is in milliseconds, DATE_ADDED in seconds; the beans keep milliseconds.
                    long dateTaken = cursor.getLong(7);
                    // Example: DATE_TAKEN 0 with DATE_ADDED 5000 gives 5,000,000 ms.
                    photo.setDate(dateTaken > 0 ? dateTaken : cursor.getLong(3) * 1000L);
                    photo.setWidth(cursor.getInt(4));
                    photo.setHeight(cursor.getInt(5));
                    photo.setDegree(cursor.getInt(6));
                    photos.add(photo);
                }
            } finally {
                // Closed in finally so that a failing getter does not leak the cursor.
                cursor.close();
            }
            // Rows that fell back to DATE_ADDED are put in place among the others.
            Collections.sort(photos);
            return photos;
        }

        /**
         * Writes the bitmap as a JPEG file in Paths.galleryDir, registers it with MediaStore and
         * reports the outcome with the new image's uri to callback, on the calling thread. Returns
         * the same success value.
         */
        public static boolean saveImage(Context context, Bitmap bitmap, SaveResultCallback callback) {
            // One timestamp serves the file name, the title and all three date columns, so they
            // agree.
            long now = System.currentTimeMillis();
            File folder = new File(Paths.galleryDir);
            File file = new File(folder, "IMG_" + now + ".jpg");
            boolean written = false;
            // A null bitmap, or a folder that neither exists nor can be created, skips writing.
            // written stays false, and the callback still gets false and null.
            if (bitmap != null && (folder.isDirectory() || folder.mkdirs())) {
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    // Quality 100. compress returns false when it fails, which also leaves written
                    // false.
                    written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            // A failed close means the file may be incomplete, so the save counts
                            // as failed.
                            written = false;
                        }
                    }
                }
            }
            Uri uri = null;
            if (written) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                values.put(MediaStore.Images.Media.TITLE, "IMG_" + now);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // DATE_ADDED and DATE_MODIFIED take seconds and DATE_TAKEN takes milliseconds,
                // matching how queryPhotos reads them back.
                values.put(MediaStore.Images.Media.DATE_ADDED, now / 1000L);
                values.put(MediaStore.Images.Media.DATE_MODIFIED, now / 1000L);
                values.put(MediaStore.Images.Media.DATE_TAKEN, now);
                values.put(MediaStore.Images.Media.WIDTH, bitmap.getWidth());
                values.put(MediaStore.Images.Media.HEIGHT, bitmap.getHeight());
                values.put(MediaStore.Images.Media.SIZE, file.length());
                // insert returns null when the row is refused, and that is the failure the
                // callback sees.
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            boolean success = uri != null;
            // Called on every path, so callback must not be null.
            callback.onResult(success, uri);
            return success;
        }
    }

    /**
     * Groups photos into the sections the sectioned grids show.
     */
    public static class FolderLoader {
        /**
         * One PhotoGroup per day the photos were added on: named with the context's medium date
         * format (e.g. "Jan 5, 2019") and stamped with the start of that day. Groups come newest
         * day first, and the photos in each newest first.
         */
        public static ArrayList<AllBean.PhotoGroup> loadGroups(Context context, List<AllBean.GalleryPhotoBean> photos) {
            ArrayList<AllBean.PhotoGroup> groups = new ArrayList<>();
            if (photos == null) {
                return groups;
            }
            // The medium format follows the user's locale and settings, so group names can differ
            // between devices.
            DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
            Map<Long, AllBean.PhotoGroup> groupsByDay = new HashMap<>();
            // One Calendar in the default time zone is reused for every photo; each pass resets it
            // from that photo's date.
            Calendar calendar = Calendar.getInstance();
            for (AllBean.GalleryPhotoBean photo : photos) {
                calendar.setTimeInMillis(photo.getDate());
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // Zeroing the time of day gives local midnight, the key shared by all photos of
                // that day. Example: photos at 09:10 and 21:45 on the same day both map to that
                // day's midnight and land in one group.
                long day = calendar.getTimeInMillis();
                AllBean.PhotoGroup group = groupsByDay.get(day);
                if (group == null) {
                    group = new AllBean.PhotoGroup();
                    group.setName(dateFormat.format(new Date(day)));
                    group.setTimestamp(day);
                    group.setPhotos(new ArrayList<AllBean.GalleryPhotoBean>());
                    groupsByDay.put(day, group);
                    groups.add(group);
                }
                group.getPhotos().add(photo);
            }
            // Groups and their photos are sorted by their own compareTo, so the insertion order
            // above does not matter.
            Collections.sort(groups);
            for (AllBean.PhotoGroup group : groups) {
                Collections.sort(group.getPhotos());
            }
            return groups;
        }
    }

    /**
     * SHA-1 of the app's first signing certificate as upper-case hex pairs joined by ':' (the form
     * keytool prints). An empty string when the package or its signature cannot be read.
     */
    public static String getSignatureSha1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first certificate is hashed; an app with several signers shows just that
            // one.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) {
                    hex.append(':');
                }
                // & 0xFF turns the signed byte into 0..255, so byte -1 prints as FF and not as a
                // sign-extended value. The 20-byte SHA-1 gives 20 pairs and 19 colons, 59
                // characters in all.
                hex.append(String.format(Locale.US, "%02X", digest[i] & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The cipher of the hidden shaders lives in the native cartoonfilterdecrypt library together
     * with the key it hands out; the app itself carries no decoder. So nothing is decoded here:
     * without a key the text is returned as it is, and a key can only come from that library.
     */
    public static String decrypt(String content, String key) {
        // TextUtils.isEmpty covers null as well. Any other key throws, so a caller that passes one
        // must be ready for UnsupportedOperationException.
        if (TextUtils.isEmpty(key)) {
            return content;
        }
        throw new UnsupportedOperationException("shader decryption needs the native cartoonfilterdecrypt library");
    }

    /**
     * Shader, texture and framebuffer helpers. All GL calls need a current GL context.
     */
    public static class ShaderUtils {

        public enum Rotation {
            NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
        }

        /**
         * Texture coordinates matching BaseAll.FilterRenderer.VERTEX_COORDS (bottom-left,
         * bottom-right, top-left, top-right) for a bitmap uploaded top row first.
         */
        public static class TextureCoords {
            public static final float[] TEXTURE_NO_ROTATION = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
            public static final float[] TEXTURE_ROTATED_90 = {1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f};
            public static final float[] TEXTURE_ROTATED_180 = {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f};
            public static final float[] TEXTURE_ROTATED_270 = {0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f};

            /**
             * A new array with the coordinates for the rotation, mirrored in x and/or y.
             */
            public static float[] getCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
                float[] coords;
                switch (rotation) {
                    case ROTATION_90:
                        coords = TEXTURE_ROTATED_90;
                        break;
                    case ROTATION_180:
                        coords = TEXTURE_ROTATED_180;
                        break;
                    case ROTATION_270:
                        coords = TEXTURE_ROTATED_270;
                        break;
                    default:
                        coords = TEXTURE_NO_ROTATION;
                        break;
                }
                // Cloned so that the flips, and callers such as ImageRenderer that edit the
                // result, never change the shared tables.
                float[] result = coords.clone();
                for (int i = 0; i < result.length; i += 2) {
                    if (flipHorizontal) {
                        // Mirroring maps 0 to 1 and 1 to 0 on that axis.
                        result[i] = 1.0f - result[i];
                    }
                    if (flipVertical) {
                        result[i + 1] = 1.0f - result[i + 1];
                    }
                }
                return result;
            }
        }

        public static class ShaderLoader {
            /**
             * Reads a text asset such as shader/artfilter/common/filter9.glsl. Returns null (and
             * logs) when it cannot be read.
             */
            public static String readAsset(Context context, String path) {
                InputStream in = null;
                try {
                    in = context.getAssets().open(path);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Read in 4 KB chunks until read returns -1, then decoded as UTF-8.
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    return new String(out.toByteArray(), "UTF-8");
                } catch (Exception e) {
                    Log.e("ShaderLoader", "cannot read asset " + path, e);
                    return null;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }

        /**
         * On failure it logs the compile log, deletes the shader object and returns 0, a name GL
         * never gives to a real shader.
         */
        private static int compileShader(String source, int type) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                Log.e("ShaderUtils", "shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                return 0;
            }
            return shader;
        }

        /**
         * Compiles and links the pair. Returns the program id, or 0 when a shader does not
         * compile or the program does not link.
         */
        public static int loadProgram(String vertexShader, String fragmentShader) {
            int vertex = compileShader(vertexShader, GLES20.GL_VERTEX_SHADER);
            if (vertex == 0) {
                return 0;
            }
            int fragment = compileShader(fragmentShader, GLES20.GL_FRAGMENT_SHADER);
            if (fragment == 0) {
                // The vertex shader that already compiled is deleted, so a failing fragment shader
                // leaves nothing behind.
                GLES20.glDeleteShader(vertex);
                return 0;
            }
            int program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, vertex);
            GLES20.glAttachShader(program, fragment);
            GLES20.glLinkProgram(program);
            int[] linked = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
            // Deleting attached shaders only marks them: the program keeps working, and GL frees
            // the shaders when the program is deleted.
            GLES20.glDeleteShader(vertex);
            GLES20.glDeleteShader(fragment);
            if (linked[0] == 0) {
                Log.e("ShaderUtils", "program link failed: " + GLES20.glGetProgramInfoLog(program));
                // The failed program is deleted, so 0 is the only result a caller has to handle.
                GLES20.glDeleteProgram(program);
                return 0;
            }
            return program;
        }

        /**
         * Uploads the bitmap into a new texture (usedTexId -1) or over the texture usedTexId, and
         * recycles the bitmap when asked. Returns the texture id.
         */
        public static int loadTexture(Bitmap bitmap, int usedTexId, boolean recycle) {
            int[] textures = new int[1];
            // A new texture gets its parameters and storage at the bitmap's size. An existing one
            // is bound and overwritten from its corner with texSubImage2D, which keeps the
            // texture's first size. So the bitmap must not be larger than the one first uploaded.
            if (usedTexId == -1) {
                GLES20.glGenTextures(1, textures, 0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
                setTextureParameters();
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            } else {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
                GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
                textures[0] = usedTexId;
            }
            if (recycle) {
                // The pixels are in GL memory by this point, so the bitmap can go.
                bitmap.recycle();
            }
            return textures[0];
        }

        private static void setTextureParameters() {
            // Linear filtering without mipmaps and clamp-to-edge wrapping are what OpenGL ES 2.0
            // requires for textures whose sides are not powers of two, so a bitmap of any size
            // samples correctly.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }

        /**
         * Fills every slot of both arrays with a width x height RGBA texture and a framebuffer
         * that renders into it. Names already in a slot (anything but -1) are deleted first, so
         * a size change can call this again on the same arrays.
         */
        public static void createFramebuffer(int width, int height, int[] framebuffers, int[] textures) {
            // Runs over the shorter of the two arrays; extra slots in the longer one are left
            // alone.
            for (int i = 0; i < framebuffers.length && i < textures.length; i++) {
                if (framebuffers[i] != -1) {
                    // Deletes only the name at index i.
                    GLES20.glDeleteFramebuffers(1, framebuffers, i);
                }
                if (textures[i] != -1) {
                    GLES20.glDeleteTextures(1, textures, i);
                }
                GLES20.glGenFramebuffers(1, framebuffers, i);
                GLES20.glGenTextures(1, textures, i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
                // null data allocates the storage without filling it.
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                setTextureParameters();
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i]);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textures[i], 0);
                // Both bindings go back to 0 at the end, so the default framebuffer is bound
                // afterwards, whatever the caller had bound before.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
        }

        /**
         * createFramebuffer plus a 16-bit depth renderbuffer per framebuffer, kept in
         * renderbuffers (old names other than -1 are deleted first).
         */
        public static void createFramebufferWithRenderbuffer(int width, int height, int[] framebuffers, int[] textures, int[] renderbuffers) {
            // The texture framebuffers come first, so the depth buffers attach to the new
            // framebuffer names.
            createFramebuffer(width, height, framebuffers, textures);
            for (int i = 0; i < framebuffers.length && i < renderbuffers.length; i++) {
                if (renderbuffers[i] != -1) {
                    GLES20.glDeleteRenderbuffers(1, renderbuffers, i);
                }
                GLES20.glGenRenderbuffers(1, renderbuffers, i);
                GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderbuffers[i]);
                // 16-bit depth at the same size as the colour texture; OpenGL ES 2.0 requires all
                // attachments of a framebuffer to have the same size.
                GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i]);
                GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, renderbuffers[i]);
                GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
        }
    }

    /**
     * The same helpers under the second name callers use.
     */
    public static class GlUtils extends ShaderUtils {
    }

    /**
     * Filter with a second input texture, sampled as inputImageTexture2 on texture unit 3. The
     * second texture belongs to whoever hands it over and is not deleted here.
     */
    public static class Filters extends GlFilter {
        /**
         * -1 means there is no second texture, and draws then leave unit 3 as it was.
         */
        protected int secondTextureId = -1;
        protected int secondTextureLocation;

        public Filters(String vertexShader, String fragmentShader) {
            super(vertexShader, fragmentShader);
        }

        @Override
        public void onInit() {
            super.onInit();
            // Looked up after super.onInit, which provides programId.
            secondTextureLocation = GLES20.glGetUniformLocation(programId, "inputImageTexture2");
        }

        public void setSecondTexture(int textureId) {
            secondTextureId = textureId;
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            if (secondTextureId != -1) {
                // The sampler is pointed at unit 3, the unit just activated.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTextureId);
                GLES20.glUniform1i(secondTextureLocation, 3);
            }
        }

        /**
         * A group of filters drawn one after the other: each pass reads the texture the pass
         * before it wrote, ping-ponging between two framebuffers of the output size, and the
         * last pass draws into outputFramebuffers[0] (or, while that is -1, into the framebuffer
         * bound when onDraw was called). As a GlFilterChain the group is also the RangeListener
         * of the two sliders and passes them on to its listener.
         */
        public static class Base extends GlFilter.GlFilterChain {
            protected final List<GlFilter> filters;
            protected int[] frameBuffers;
            protected int[] frameBufferTextures;

            public Base() {
                this(null);
            }

            /**
             * null starts with no children; add them with addFilter.
             */
            public Base(List<GlFilter> filters) {
                // The list passed in is kept as it is, not copied, so changes to it change the
                // group.
                this.filters = filters != null ? filters : new ArrayList<GlFilter>();
            }

            public void addFilter(GlFilter filter) {
                // null children are ignored.
                if (filter != null) {
                    filters.add(filter);
                }
            }

            public List<GlFilter> getFilters() {
                // The live list, so changes a caller makes to it change the group's passes.
                return filters;
            }

            /**
             * The passes in the order onDraw runs them. Subclasses may repeat or skip children.
             */
            protected List<GlFilter> getDrawOrder() {
                return filters;
            }

            /**
             * A group offers the first slider while a listener is there to receive it.
             */
            public boolean hasSaturation() {
                return listener != null;
            }

            /**
             * A group offers the second slider while a listener is there to receive it.
             */
            public boolean hasContrast() {
                return listener != null;
            }

            @Override
            public void onInit() {
                super.onInit();
                // Children are initialised right after the group itself, each with its own
                // program.
                for (GlFilter filter : filters) {
                    filter.init();
                }
            }

            /**
             * Sizes every child and rebuilds the group's framebuffers at the new size.
             */
            @Override
            public void setOutputSize(int width, int height) {
                super.setOutputSize(width, height);
                // The old framebuffers go first, so resizing never leaks them.
                deleteFrameBuffers();
                for (GlFilter filter : filters) {
                    filter.setOutputSize(width, height);
                }
                // Two framebuffers serve any number of passes, since the passes alternate between
                // them; a single pass draws straight to the target and needs none.
                int passes = getDrawOrder().size();
                if (passes > 1) {
                    int count = 2;
                    frameBuffers = new int[count];
                    frameBufferTextures = new int[count];
                    // Filled with -1 so that createFramebuffer sees empty slots and deletes
                    // nothing.
                    Arrays.fill(frameBuffers, -1);
                    Arrays.fill(frameBufferTextures, -1);
                    ShaderUtils.createFramebuffer(width, height, frameBuffers, frameBufferTextures);
                }
            }

            @Override
            public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
                runPendingTasks();
                List<GlFilter> passes = getDrawOrder();
                // Nothing is drawn before init, when there are no passes, or for a multi-pass
                // order before setOutputSize has built the framebuffers.
                if (!isInitialized() || passes.isEmpty() || (passes.size() > 1 && frameBuffers == null)) {
                    return;
                }
                int[] bound = new int[1];
                // When no output framebuffer was set, the final pass draws into whatever is bound
                // at call time, such as the screen or a caller's own framebuffer.
                GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, bound, 0);
                int target = outputFramebuffers[0] != -1 ? outputFramebuffers[0] : bound[0];
                int inputTexture = textureId;
                int last = passes.size() - 1;
                for (int i = 0; i <= last; i++) {
                    GlFilter filter = passes.get(i);
                    // The pass is told its target too, for children that bind framebuffers of
                    // their own and bind outputFramebuffers[0] again for their final pass.
                    filter.outputFramebuffers[0] = i < last ? frameBuffers[i % frameBuffers.length] : target;
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, filter.outputFramebuffers[0]);
                    if (i < last) {
                        // Intermediate targets are cleared to transparent black so that nothing
                        // from an earlier frame shows through; the final target is left for the
                        // caller to clear.
                        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    }
                    // The first pass keeps the caller's geometry; later passes read framebuffer
                    // textures, and an even number of passes leaves the image upside down.
                    if (i == 0) {
                        filter.onDraw(inputTexture, cubeBuffer, textureBuffer);
                    } else if (i == last) {
                        filter.onDraw(inputTexture, vertexBuffer, passes.size() % 2 == 0 ? flippedTextureBuffer : this.textureBuffer);
                    } else {
                        filter.onDraw(inputTexture, vertexBuffer, this.textureBuffer);
                    }
                    if (i < last) {
                        // The next pass reads the texture this pass just filled.
                        inputTexture = frameBufferTextures[i % frameBufferTextures.length];
                    }
                }
            }

            @Override
            public void onPause() {
                super.onPause();
                for (GlFilter filter : filters) {
                    filter.onPause();
                }
            }

            @Override
            public void onDestroy() {
                // Children go first, then the group's framebuffers, then the group's own program
                // in super.onDestroy.
                for (GlFilter filter : filters) {
                    filter.destroy();
                }
                releaseResources();
                super.onDestroy();
            }

            /**
             * Deletes the group's own framebuffers and their textures.
             */
            public void releaseResources() {
                deleteFrameBuffers();
            }

            private void deleteFrameBuffers() {
                if (frameBufferTextures != null) {
                    // Each whole array goes in one call, and the fields are nulled, so a second
                    // call does nothing.
                    GLES20.glDeleteTextures(frameBufferTextures.length, frameBufferTextures, 0);
                    frameBufferTextures = null;
                }
                if (frameBuffers != null) {
                    GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
                    frameBuffers = null;
                }
            }

            /**
             * Destroys every child except keep and hands keep out of the group, so tearing the
             * group down afterwards leaves keep alive.
             */
            public void releaseExcept(GlFilter keep) {
                for (GlFilter filter : filters) {
                    if (filter != keep) {
                        // keep is neither destroyed nor left in the list. If keep is not a child,
                        // remove does nothing and every child is destroyed.
                        filter.destroy();
                    }
                }
                filters.remove(keep);
            }
        }
    }

}
