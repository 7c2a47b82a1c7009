/*
 * Serves files from the download directory as read-only content URIs for the package installer.
 * getUri builds the URI from the file's name, and openFile maps that name back into the download
 * directory; the other provider methods do nothing.
 */
package com.ld.sdk.common.tools;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.ld.sdk.common.util.CommonUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 把下载目录里的安装包以 content:// 地址交给安装程序（Android 7 起不能用 file://）。
 * 清单里声明 authorities 为 包名 + ".ld.apkprovider"，grantUriPermissions 为 true。
 */
public class ApkProvider extends ContentProvider {

    public static Uri getUri(Context context, File file) {
        // Uri.encode escapes the name, so "a b.apk" becomes "a%20b.apk".
        return Uri.parse("content://" + context.getPackageName() + ".ld.apkprovider/" + Uri.encode(file.getName()));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // getLastPathSegment decodes the name again, and getName keeps only its final component,
        // so the opened file lies directly in the download directory.
        File file = new File(CommonUtil.getDownloadPath(getContext()), new File(uri.getLastPathSegment()).getName());
        // The requested mode is ignored; files are always opened read-only.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "application/vnd.android.package-archive";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
