/*
 * Static helpers for picture files: choosing a storage root, turning a download URL into a file
 * name, testing for a file and naming a new edited picture. ImageUtils uses pathToName to name
 * downloads. genEditFile puts edited pictures in an "edit" folder under Constants.filePath.
 */
package com.prilelix.captionslikes.utils;

import android.content.Context;
import android.os.Environment;

import com.prilelix.captionslikes.Constants;

import java.io.File;

/**
 * Where the app keeps its pictures: under the storage root, downloads in Constants.filePath
 * (named by pathToName) and edited pictures beside them.
 */
public class FileUtil {

    /** The external storage root when it is mounted, else the app's own files folder. */
    public static File getFilePath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory();
        }
        return context.getFilesDir();
    }

    /** The picture's name in its URL: the last path segment without query and extension. */
    public static String pathToName(String url) {
        // Worked example: "a/b/photo.v2.jpg?size=1" loses the query, keeps "photo.v2.jpg", then
        // drops only the last extension to give "photo.v2".
        String name = url;
        int cut = name.indexOf('?');
        if (cut >= 0) name = name.substring(0, cut);
        name = name.substring(name.lastIndexOf('/') + 1);
        cut = name.lastIndexOf('.');
        // The test cut > 0 keeps a name that starts with a dot, such as ".nomedia", whole; a name
        // with no dot comes back as it is.
        return cut > 0 ? name.substring(0, cut) : name;
    }

    public static boolean fileIsExists(String path) {
        // Uses isFile, so a directory at path counts as absent.
        return new File(path).isFile();
    }

    /** A new, not yet written JPEG file for an edited picture; its folder is made. */
    public static File genEditFile() {
        File dir = new File(Constants.filePath, "edit");
        // Also makes any missing parent folders; a folder that already exists is left as it is.
        dir.mkdirs();
        // Named by the current millisecond, so two edits saved at least a millisecond apart get
        // different names.
        return new File(dir, "edit_" + System.currentTimeMillis() + ".jpg");
    }
}
