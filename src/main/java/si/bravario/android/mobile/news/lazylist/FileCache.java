package si.bravario.android.mobile.news.lazylist;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Objects;

import si.bravario.android.mobile.news.utils.Commons;
import si.bravario.android.mobile.news.utils.NajdiConstants;

/**
 * Keeps downloaded images as files, one for each URL, in the image folder that
 * Commons.deleteOldImages cleans; without external storage, in the context's cache folder.
 */
public class FileCache {

    private File cacheDir;

    public FileCache(Context context) {
        try {
            cacheDir = new File(Commons.getSdCardPath(NajdiConstants.PATH_APP_IMAGE_LOCALE_DIR));
        } catch (FileNotFoundException e) {
            cacheDir = context.getCacheDir();
        }
    }

    public File getFile(String url) {
        // The file is named by the URL's hash, so one URL always maps to the same file. An item
        // without an image gives a null URL, which has hash 0 and is never downloaded.
        return new File(cacheDir, String.valueOf(Objects.hashCode(url)));
    }

    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }
}
