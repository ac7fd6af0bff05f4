package com.prilelix.captionslikes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.prilelix.captionslikes.utils.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

/**
 * All state is static, so a second call before the first ends overwrites the context and path used
 * by the running save.
 */
public class DonwloadSaveImg {

    private static Bitmap mBitmap;
    /**
     * Set by every run: the success text, or the failure text on any exception.
     */
    private static String mSaveMessage = "失败";
    private static ProgressDialog mSaveDialog;
    private static Context context;
    private static final String TAG = "PictureActivity";
    private static String filePath;

    public static void donwloadImg(Context context, String filePath) {
        DonwloadSaveImg.context = context;
        DonwloadSaveImg.filePath = filePath;
        mSaveDialog = ProgressDialog.show(context, "保存图片", "图片正在保存中，请稍等...", true);
        new Thread(saveFileRunnable).start();
    }

    private static Runnable saveFileRunnable = new Runnable() {
        public void run() {
            try {
                // An empty path skips the download and saves the bitmap kept from the previous
                // run. If there is none, the save throws and the generic catch handles it.
                if (!TextUtils.isEmpty(filePath)) {
                    URL fileUrl = new URL(filePath);
                    InputStream is = fileUrl.openStream();
                    mBitmap = BitmapFactory.decodeStream(is);
                    is.close();
                }

                saveFile(mBitmap);
                mSaveMessage = "图片保存成功！";

            } catch (IOException e) {
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            } catch (Exception e) {
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            }
            // Sent on every path, so the progress dialog is always dismissed.
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class. The
     * toast runs there.
     */
    private static Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mSaveDialog.dismiss();
            Log.d(TAG, mSaveMessage);
            Toast.makeText(context, mSaveMessage, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Saves a JPEG at quality 80 under a random UUID name, so it never overwrites a file. Only the
     * base folder is created here; the DCIM/Camera subfolder must already exist. The broadcast
     * asks the media scanner to index the new file.
     */
    public static void saveFile(Bitmap bm) throws IOException {
        File dirFile = new File(FileUtil.getFilePath(context).getPath());
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        String fileName = UUID.randomUUID().toString() + ".jpg";
        File myCaptureFile = new File(FileUtil.getFilePath(context).getPath() + "/DCIM/Camera/"
                + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(myCaptureFile);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }


}
