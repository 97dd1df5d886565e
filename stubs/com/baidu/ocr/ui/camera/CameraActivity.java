// Stand-in for the OCR SDK's camera screen (the SDK and the camera are not here): a blank screen.
package com.baidu.ocr.ui.camera;

import android.app.Activity;

public class CameraActivity extends Activity {
}
