/*
 * Measures drawable resources to size views in proportion to the screen width, and encodes and
 * sample-decodes bitmaps. The dimension helpers decode the drawable from the application's
 * resources on every call. The height helpers combine those dimensions with DisplayUtil's screen
 * width and write the result into a view's layout height. compressImage lowers JPEG quality step
 * by step toward IMAGE_SIZE and feeds bitmapByBase64. getDecodeUri reads the image bounds first,
 * picks a power-of-two sample size, then decodes through the content resolver.
 */
package com.norrerix.travel.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.norrerix.travel.app.MyApplication;
import com.garroto.customview.util.DisplayUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

    /**
     * 资源图片的宽高比
     */
    public static float getBitmapAspectRatio(int bitmapId) {
        Resources res = MyApplication.getInstance().getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, bitmapId);
        // The float cast makes the division non-integer, so a 300 by 150 image gives 2.0 rather
        // than 2.
        return (float) bitmap.getWidth() / bitmap.getHeight();
    }


    /**
     * 资源图片的高度
     */
    public static float getBitmapHeight(int bitmapId) {
        Resources res = MyApplication.getInstance().getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, bitmapId);
        return bitmap.getHeight();
    }

    /**
     * 资源图片的宽度
     */
    public static float getBitmapWidth(int bitmapId) {
        Resources res = MyApplication.getInstance().getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, bitmapId);
        return bitmap.getWidth();
    }

    /**
     * 按屏幕宽度等比计算的图片高度
     */
    public static float getRecalculateBitmapHeight(int bitmapId) {
        // Each call decodes the resource twice, once for the height and once for the width. With a
        // 1080 px screen and a 300 by 150 image: 1080 × 150 / 300 = 540.
        return DisplayUtil.getScreenWidth() * getBitmapHeight(bitmapId) / getBitmapWidth(bitmapId);
    }

    /**
     * 详情页View的自适应尺寸  高度参数
     */
    public static float getRecalculateBitmapHeight(int bitmapId, int custom) {
        // custom is subtracted from the screen width before scaling: a 1080 px screen, custom 40
        // and a 300 by 150 image give 1040 × 150 / 300 = 520.
        return (DisplayUtil.getScreenWidth() - custom) * getBitmapHeight(bitmapId) / getBitmapWidth(bitmapId);
    }

    /**
     * 重新设置View的尺寸 高度
     */
    public static void resetViewImgSize(View customeView, int customeBitmapId) {
        ViewGroup.LayoutParams params = customeView.getLayoutParams();
        // The cast truncates the float height, so 540.9 becomes 540. The view must already have
        // layout params.
        params.height = (int) getRecalculateBitmapHeight(customeBitmapId);
        customeView.setLayoutParams(params);
    }

    /**
     * 重新设置View的尺寸,还原真实尺寸 高度参数
     */
    public static void resetViewImgSize(View customeView, int customeBitmapId, int custom) {
        ViewGroup.LayoutParams params = customeView.getLayoutParams();
        params.height = (int) getRecalculateBitmapHeight(customeBitmapId, custom);
        customeView.setLayoutParams(params);
    }

    /**
     * 重新设置自定义View的尺寸  图片尺寸 ，扣去间隔
     */
    public static void resetViewImgCustomSize(View customeView, int customeBitmapId, int custom) {
        ViewGroup.LayoutParams params = customeView.getLayoutParams();
        params.height = (int) getRecalculateBitmapHeight(customeBitmapId, custom);
        customeView.setLayoutParams(params);
    }


    /****************************扩展函数************************************/

    /**
     * 重新设置View的尺寸 颜色值，高度数值
     */
    public static void resetViewColorSize(View customeView, float recalculateHeight) {
        ViewGroup.LayoutParams params = customeView.getLayoutParams();
        params.height = (int) recalculateHeight;
        customeView.setLayoutParams(params);
    }

    /**
     * Bitmap转字符串
     *
     * @param bitmap
     * @return
     */
    public static String bitmapByBase64(Bitmap bitmap) {
        // Base64.DEFAULT inserts line breaks into the encoded text, and the bytes are the JPEG
        // output of compressImage.
        return "data:image/jpg;base64," + Base64.encodeToString(ImageUtil.compressImage(bitmap), Base64.DEFAULT);
    }

    /**
     * Target upper bound in bytes for compressImage; it is a goal, not a guarantee.
     */
    public static final int IMAGE_SIZE = 40000;

    /**
     * 压缩图片至IMAGE_SIZE
     *
     * @param bitmap
     * @return
     */
    public static byte[] compressImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality starts at 50 and falls by 10 per pass: 50, 40, 30, 20, 10, 0, so there are at
        // most six encodings. If the output is still above IMAGE_SIZE at quality 0, the loop
        // breaks and that larger array is returned.
        int options = 50;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos); // Compress to baos according to the corresponding percentage
        while (baos.toByteArray().length > IMAGE_SIZE) { // If the image compressed is still larger than the target size, continue compressing.
            // reset discards the previous pass, so the stream holds only the latest encoding.
            baos.reset(); // Reset the baos and clear it.
            options -= 10; // Reduce the compression ration by 10% and reduce the occupied space.
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            if (options <= 0) {
                break;
            }
        }
        return baos.toByteArray();
    }

    /**
     * Bitmap转PNG字节数组
     *
     * @param bitmap
     * @param needRecycle
     * @return
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value is ignored. The bytes are fully written before any
        // recycling happens.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // After this the caller's bitmap must not be drawn or compressed again.
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, so result is already complete at this
            // point.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 按最大宽高采样解码图片
     *
     * @param context
     * @param uri
     * @param maxWidth
     * @param maxHeight
     * @return
     */
    public static Bitmap getDecodeUri(Context context, Uri uri, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        //首先只解图片大小
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled. If the URI is null,
        // has another scheme or cannot be opened, nothing is read, both stay 0, and the loop below
        // stops at once with ration 1.
        resolveUri(context, uri, options);

        //给定最大界限
        int maxWidthLimit = maxWidth;
        int maxHeightLimit = maxHeight;

        int tmpWidth = 1;
        int tmpHeight = 1;

        //调整比率，取第一个使宽高都不超限的值
        int ration = 1;
        int tryCount = 0;

        while (tryCount < Integer.MAX_VALUE) {
            tmpWidth = options.outWidth / ration;

            tmpHeight = options.outHeight / ration;

            // Both tests reduce to exceeding 1.4 times the limit, so a dimension up to 40 percent
            // over its limit is accepted. For example, 4000 by 3000 with limits of 1000 by 1000
            // tries ration 1 (4000 > 1400), then 2 (2000 > 1400), then 4 (1000 and 750 fit),
            // giving inSampleSize 4.
            boolean widthTooLarge = tmpWidth > maxWidthLimit && tmpWidth > maxWidthLimit * 1.4;
            boolean heightTooLarge = tmpHeight > maxHeightLimit && tmpHeight > maxHeightLimit * 1.4;
            if (!widthTooLarge && !heightTooLarge) {
                break;
            }

            // Doubling keeps the sample size a power of two, which BitmapFactory applies directly.
            ration *= 2;
            tryCount += 1;
        }

        options.inSampleSize = ration;

        //解码整个图片数据

        options.inJustDecodeBounds = false;

        //显示内存占用更少

        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap bitmap = null;
        try {
            bitmap = resolveUriForBitmap(context, uri, options);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Does the bounds pass for getDecodeUri. Only content and file URIs are read; every other
     * scheme is logged and left unread.
     */
    private static void resolveUri(Context context, Uri uri, BitmapFactory.Options options) {
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();

        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
            InputStream stream = null;
            try {
                stream = context.getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(stream, null, options);
            } catch (Exception e) {
                Log.w("resolveUri", "Unable to open content: " + uri, e);
                return;
            } finally {
                if (stream != null) {
                    try {
                        // The stream is closed in finally whether decoding succeeded or threw.
                        stream.close();
                    } catch (IOException e) {
                        Log.w("resolveUri", "Unable to close content: " + uri, e);
                    }
                }
            }

        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            Log.w("resolveUri", "Unable to close content: " + uri);
            return;

        } else {
            Log.w("resolveUri", "Unable to close content: " + uri);
            return;
        }
    }

    /**
     * 获取内容解析器输入流
     *
     * @param context
     * @param uri
     * @param options
     */
    private static Bitmap resolveUriForBitmap(Context context, Uri uri, BitmapFactory.Options options) {
        // Returns null for a null URI, for a scheme other than content or file, for a stream that
        // cannot be opened, or for data BitmapFactory cannot decode. It uses the options prepared
        // by getDecodeUri, including the sample size.
        if (uri == null) {
            return null;
        }

        String scheme = uri.getScheme();

        Bitmap bitmap = null;

        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
            InputStream stream = null;

            try {
                stream = context.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(stream, null, options);
            } catch (Exception e) {
                Log.w("resolveUriForBitmap", "Unable to open content: " + uri, e);
                return bitmap;
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Log.w("resolveUriForBitmap", "Unable to close content: " + uri, e);
                    }
                }
            }

        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            Log.w("resolveUriForBitmap", "Unable to close content: " + uri);
            return bitmap;
        } else {
            Log.w("resolveUriForBitmap", "Unable to close content: " + uri);
            return bitmap;
        }
        return bitmap;
    }

}
