package app.ocr.launcher;

import android.content.Context;

import java.io.File;

/**
 * Where the camera screen writes its picture.
 */
public class FileUtil {
    /**
     * The picture file in the context's files directory.
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
