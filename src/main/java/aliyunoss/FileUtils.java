package aliyunoss;

import java.io.File;

/**
 * File helpers for the upload records.
 */
public final class FileUtils {
    public static final FileUtils INSTANCE = new FileUtils();

    private FileUtils() {
    }

    /**
     * Deletes a file, or a directory with all it holds. A uuid's record is a directory that the
     * SDK writes into.
     */
    public void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
