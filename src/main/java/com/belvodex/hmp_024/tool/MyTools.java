/*
 * Static helpers used across the app: they build full web and file-server URLs from the
 * application's NetWorkURL, load images into views through Picasso, cache images to external
 * storage on a background thread, report storage use, check and resume video attachment downloads
 * through xUtils, validate mobile numbers and read a picked contact. Two fixed folders under
 * external storage carry the state between calls. filepath and fileexits look at the same names
 * that Downloadimg writes, and NeedDownLoad checks the same file that DownloadlagerVideo writes.
 */
package com.belvodex.hmp_024.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.provider.ContactsContract;
import android.widget.ImageView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_024.util.FileUtils;
import com.belvodex.hmp_024.vo.entity.TTStoryEntity;
import com.belvodex.hmp_tools.entity.NetWorkURL;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.tt.android.util.TTLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 工具类：服务器地址头、图片显示、文件
 */
public class MyTools {

    /**
     * 产品样本/学习文件下载目录
     */
    public static final String DOWNLOAD_FILE_FORKLIFT_CS = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/HELI/File/FORKLIFT/CSpicture/";
    /**
     * 产品图片缓存目录
     */
    public static final String DOWNLOAD_FILE_FORKLIFT_IMG = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/HELI/File/FORKLIFT/Picture/";

    /**
     * web服务器地址头（图片、视频、网页），以'/'结尾
     */
    public static String getDefaultUrlhead() {
        // The head is read on every call, so a changed NetWorkURL takes effect for the next image
        // or link that is built.
        NetWorkURL netWorkURL = BaseApplication.getInstance().getNetWorkURL();
        return netWorkURL.getWebURL();
    }

    /**
     * 文件服务器地址头（附件），以'/'结尾
     */
    private static String getFileUrlhead() {
        NetWorkURL netWorkURL = BaseApplication.getInstance().getNetWorkURL();
        return netWorkURL.getFileURL();
    }

    /**
     * 图片完整地址
     */
    public static String PicassoHLsrc(String src) {
        // Plain concatenation with no separator added, so src must be a path relative to the web
        // head. A null src yields the head followed by "null".
        return getDefaultUrlhead() + src;
    }

    /**
     * 附件完整地址
     */
    public static String PFileurl(String description) {
        // Joins in the same way as PicassoHLsrc, but against the file-server head; attachment
        // downloads use it.
        return getFileUrlhead() + description;
    }

    public static void ShowDefaultImage(String src, Context context, ImageView imageView) {
        // Falls back to the forklift default drawable when the request fails or there is no
        // source.
        ShowDefaultImage(src, context, imageView, R.drawable.img_defult_forklift);
    }

    public static void ShowDefaultImage(String src, Context context, ImageView imageView, int errorimg) {
        // A null or empty src skips the network and shows the error image at once, so no
        // placeholder appears.
        if (src == null || src.length() == 0) {
            imageView.setImageResource(errorimg);
            return;
        }
        // Picasso shows imageviewholder while loading and errorimg if the request fails. It also
        // binds the request to the view, so a later load into the same view replaces this one.
        Picasso.with(context).load(PicassoHLsrc(src))
                .placeholder(R.drawable.imageviewholder)
                .error(errorimg)
                .into(imageView);
    }

    /**
     * 显示图片，不使用内存缓存
     */
    public static void ShowNoMeoryDefaultImage(String src, Context context, ImageView imageView) {
        if (src == null || src.length() == 0) {
            imageView.setImageResource(R.drawable.img_defult_forklift);
            return;
        }
        // RGB_565 uses two bytes per pixel and drops alpha. NO_CACHE skips the memory-cache lookup
        // and NO_STORE keeps the decoded bitmap out of that cache, so large images do not crowd
        // it.
        Picasso.with(context).load(PicassoHLsrc(src))
                .config(Bitmap.Config.RGB_565)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .placeholder(R.drawable.imageviewholder)
                .error(R.drawable.img_defult_forklift)
                .into(imageView);
    }

    /**
     * 图片的本地缓存路径
     */
    public static String filepath(String src) {
        // Only the last path segment of src is kept, so "a/b/x.jpg" and "c/x.jpg" both map to
        // DOWNLOAD_FILE_FORKLIFT_IMG + "x.jpg".
        return DOWNLOAD_FILE_FORKLIFT_IMG + new File(src).getName();
    }

    /**
     * 图片是否已缓存到本地
     */
    public static boolean fileexits(String src) {
        return src != null && new File(filepath(src)).exists();
    }

    /**
     * 后台下载图片到本地缓存
     */
    public static void Downloadimg(final String src) {
        if (src == null || src.length() == 0) {
            return;
        }
        final String url = PicassoHLsrc(src);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(filepath(src));
                // The copy goes to a ".tmp" sibling and is renamed only after it completes, so
                // fileexits never sees a half-written image under the final name.
                File temp = new File(file.getPath() + ".tmp");
                try {
                    // Creates the cache folder on first use; mkdirs returns false, without error,
                    // when the folder already exists.
                    file.getParentFile().mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    // Any status other than 200 leaves no file and ends the thread quietly, so
                    // fileexits stays false and a later call can try again.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        conn.disconnect();
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(temp);
                    // The finally block closes both streams and the connection even when a read or
                    // write throws, and it runs before the outer catch.
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        out.close();
                        in.close();
                        conn.disconnect();
                    }
                    // Moves the finished copy to the name that filepath and fileexits use.
                    temp.renameTo(file);
                } catch (Exception e) {
                    // On any failure the error is logged and the partial temp file is deleted, so
                    // the next attempt starts clean.
                    TTLogUtil.e(e);
                    temp.delete();
                }
            }
        }).start();
    }

    /**
     * 存储卡已用/可用空间，progress为已用的比例(max为满)
     */
    public static TTStoryEntity getDeviceMemory(int max) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Block count times block size gives bytes; the long getters keep large volumes from
        // overflowing.
        long total = stat.getBlockCountLong() * stat.getBlockSizeLong();
        long available = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        TTStoryEntity st = new TTStoryEntity();
        // Sizes are formatted by FileUtils.getFileSize, so 1536 bytes shows as "1.5KB".
        st.setHaveused("已用" + FileUtils.getFileSize(total - available));
        st.setAvailab("可用" + FileUtils.getFileSize(available));
        // Scales the used share to max. For example, total 64 GB, available 16 GB and max 100 give
        // 48*100/64 = 75. Multiplying before dividing keeps precision in integer math, and a zero
        // total gives 0 instead of a division error.
        st.setProgress(total == 0 ? 0 : (int) ((total - available) * max / total));
        return st;
    }

    /**
     * 视频附件是否还需下载(本地没有完整文件)
     */
    public static boolean NeedDownLoad(Attachment attachment) {
        // Resolves to the same path that DownloadlagerVideo writes to, because the folder constant
        // ends with '/'.
        File file = new File(DOWNLOAD_FILE_FORKLIFT_CS, attachment.getOriginalFileName());
        // A missing file, or one shorter than the reported size, means there is more to fetch. A
        // file equal to or larger than that size counts as complete.
        return !file.exists() || file.length() < attachment.getSize();
    }

    /**
     * 下载视频附件到本地(断点续传)
     */
    public static void DownloadlagerVideo(Attachment attachment, RequestCallBack<File> callBack) {
        // The true flag lets xUtils resume from an existing partial file, and false keeps the
        // given target name. Progress and the result arrive through callBack.
        new HttpUtils().download(PFileurl(attachment.getDescription()),
                DOWNLOAD_FILE_FORKLIFT_CS + attachment.getOriginalFileName(), true, false, callBack);
    }

    /**
     * 校验手机号码：11位，1开头
     */
    public static boolean ValidateMobileNum(String mobileNum) {
        // Trims first, then requires exactly 11 digits, a leading 1 and a second digit from 3 to
        // 9. For example, "12345678901" fails on its second digit, and null returns false.
        return mobileNum != null && mobileNum.trim().matches("^1[3-9]\\d{9}$");
    }

    /**
     * 通讯录选择结果：{姓名, 手机号}
     */
    public static String[] getContacts(Activity activity, Intent data) {
        // Both slots start null and stay null when the picked URI yields no row or no phone.
        String[] contact = new String[2];
        Cursor cursor = activity.getContentResolver().query(data.getData(), null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            contact[0] = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // Phone numbers sit in a separate table keyed by contact id, so a second query by that
            // id is needed.
            Cursor phone = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{id}, null);
            if (phone != null) {
                // When a contact has several numbers, only the first phone row is read.
                if (phone.moveToFirst()) {
                    // Spaces and hyphens are removed so the number is plain digits, the form
                    // ValidateMobileNum expects.
                    contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                            .replace(" ", "").replace("-", "");
                }
                phone.close();
            }
        }
        // The contact cursor is closed even when moveToFirst found nothing.
        if (cursor != null) {
            cursor.close();
        }
        return contact;
    }
}
