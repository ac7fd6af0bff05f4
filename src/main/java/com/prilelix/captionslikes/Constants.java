package com.prilelix.captionslikes;

import com.prilelix.captionslikes.utils.FileUtil;
import com.prilelix.myeditlibrary.Suppt;

public class Constants {

    /**
     * Built once when the class loads. The trailing slash lets callers append a file name
     * directly.
     */
    public static final String filePath = FileUtil.getFilePath(Suppt.getInstance()) + "/PictureTest/";

    // half size of the sticker image buttons
    public static final int STICKER_BTN_HALF_SIZE = 30;

}
