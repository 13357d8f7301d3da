/*
 * Connects the Cocos2d-x activity to the photo picker and to multipart HTTP uploads, and reports
 * each result through Bridge.onAction under "Utils". localPhoto launches the picker.
 * openPhotoSuccess turns the chosen Uri into a file path. uploadFile compresses image files first
 * and sends other files unchanged. uploadFileMediaType then posts the file with an Authorization
 * header and, on a 2xx status, passes on the URL-encoded response body. The instance keeps the
 * activity it captured at construction.
 */
package com.fentetix.external.UploadImg;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.fentetix.Constants;
import com.fentetix.external.Bridge;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.cocos2dx.lib.Cocos2dxActivity;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UploadFileHelper {

    /**
     * The constructor also assigns this, so getInstence returns the most recently constructed
     * helper.
     */
    private static UploadFileHelper instence = null;
    private Activity activity = null;

    public UploadFileHelper() {
        // The activity is captured once from Cocos2dxActivity.getContext(). Picker launches,
        // content queries and compression all use it.
        this.activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        instence = this;
    }

    public static UploadFileHelper getInstence() {
        if (instence == null) {
            instence = new UploadFileHelper();
        }
        return  instence;
    }

    public void localPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_OPEN_PHOTO);
    }

    public void openPhotoSuccess(Uri uri) {
        String url = getRealPathFromUri(uri);
        // A Uri that getRealPathFromUri cannot resolve gives null and is reported as "fail".
        if (url == null) {
            Bridge.onAction("Utils", "localPhoto", "fail");
        } else {
            Bridge.onAction("Utils", "localPhoto", "success", url);
        }
    }

    public void uploadFile(final String url, final String token, final String fileName, final String path) {
        // The extension comes from the path's suffix. For example, "a/photo.jpg" gives "jpg",
        // which maps to "image/jpeg"; a path with no known extension is sent as an octet stream.
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        final MediaType mediaType = MediaType.parse(mimeType == null ? "application/octet-stream" : mimeType);
        // Whether a file is an image is decided by decoding its bounds, not by its extension.
        if (isImage(path)) {
            Luban.with(activity)
                    .load(new File(path))
                    .ignoreBy(100)
                    .setCompressListener(new OnCompressListener() { //设置回调
                        @Override
                        public void onStart() {
                        }
                        // The compressed file is uploaded with the MIME type derived from the
                        // original path.
                        @Override
                        public void onSuccess(File file) {
                            // 压缩成功后调用，返回压缩后的图片文件
                            uploadFileMediaType(url, token, fileName, file, mediaType);
                        }
                        @Override
                        public void onError(Throwable e) {
                            // 当压缩过程出现问题时调用
                            Bridge.onAction("Utils", "uploadFile", "fail");
                            e.printStackTrace();
                        }
                    }).launch();
        } else {
            // Files that are not images are uploaded as they are, with no compression.
            File file = new File(path);
            uploadFileMediaType(url, token, fileName, file, mediaType);
        }
    }

    private void uploadFileMediaType(final String url, final String token, final String fileName, File file, MediaType mediaType) {
        // A new client is built for each upload, with 30-second connect, read and write timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody fileBody = RequestBody.create(mediaType, file);
        // The form field is named fileName. The part's filename is the real file's name, which for
        // an image is the compressed file.
        builder.addFormDataPart(fileName, file.getName(), fileBody);
        RequestBody requestBody = builder.build();

        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", token)
                .post(requestBody)
                .build();

        Call call = client.newCall(request);

        // enqueue runs the request asynchronously, so both callbacks, and the Bridge reports they
        // make, run off the calling thread.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Bridge.onAction("Utils", "uploadFile", "fail");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Integer division keeps only the status class. For example, 201 / 100 = 2
                // succeeds, while 404 / 100 = 4 and 302 / 100 = 3 fail.
                if (response.code() / 100 != 2) {
                    response.close();
                    Bridge.onAction("Utils", "uploadFile", "fail");
                } else {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        // The body is URL-encoded as UTF-8 before it is passed on. For example, a
                        // space becomes "+".
                        String str = URLEncoder.encode(responseBody.string(), "UTF-8");
                        Bridge.onAction("Utils", "uploadFile", "success", str);
                    } else {
                        Bridge.onAction("Utils", "uploadFile", "fail");
                    }
                }
            }
        });
    }

    public String getRealPathFromUri(Uri contentUri) {
        // From KitKat on, a document Uri's id must be mapped back to a media or downloads row.
        // Older versions query the Uri directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (DocumentsContract.isDocumentUri(activity, contentUri)) {
                String wholeID = DocumentsContract.getDocumentId(contentUri);
                if (isMediaDocument(contentUri)) {
                    // A media document id has the form type:id. For example, "image:42" gives 42,
                    // which is looked up in the external images table.
                    String id = wholeID.split(":")[1];
                    String sel = MediaStore.Images.Media._ID + "=?";
                    String[] selectionArgs = {id};
                    return getDataColumn(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sel, selectionArgs);
                } else if (isDownloadsDocument(contentUri) && TextUtils.isDigitsOnly(wholeID)) {
                    // A numeric downloads document id is appended to the public downloads Uri;
                    // other ids, such as "msf:12", resolve to null.
                    Uri downloadsUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(wholeID));
                    return getDataColumn(activity, downloadsUri, null, null);
                }

            } else if ("content".equalsIgnoreCase(contentUri.getScheme())) {
                return getDataColumn(activity, contentUri, null, null);
            } else if ("file".equals(contentUri.getScheme())) {
                return contentUri.getPath();
            }
            // Document Uris from other providers, and schemes other than content and file, resolve
            // to null.
            return null;
        }
        return getDataColumn(activity, contentUri, null, null);
    }

    /**
     * Reads the "_data" column of the first matching row. It returns null when the query finds
     * nothing or throws.
     */
    private String getDataColumn(Context context, Uri uri, String selection,
                                String[] selectionArgs) {

        Cursor cursor = null;
        String column = "_data";
        String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * With inJustDecodeBounds set, only the header is read. outWidth and outHeight stay -1 when
     * the file cannot be decoded as a bitmap.
     */
    private boolean isImage(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(filePath, options);
        } catch (Exception e) {
            return false;
        }
        int width = options.outWidth;
        int height = options.outHeight;
        return !(width == -1 || height == -1);
    }
}
