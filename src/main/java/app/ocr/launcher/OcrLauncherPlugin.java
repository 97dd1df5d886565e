/*
 * Connects an OcrCameraLauncher to Flutter's plug-in lifecycle. Engine attach builds the launcher
 * on the application context and registers it for the channel, and the activity callbacks give it
 * the current activity or clear it.
 */
package app.ocr.launcher;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import ocr.OcrApi.OcrLauncher;

/**
 * Creates the OcrCameraLauncher and joins it to the host on the "ocr/OcrLauncher" channel. The
 * launcher starts its scans from the attached activity.
 */
public class OcrLauncherPlugin implements FlutterPlugin, ActivityAware {
    public OcrCameraLauncher launcher;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // Engine attach must come before any activity attach, because the activity callbacks
        // dereference this field, which stays null until this line runs.
        launcher = new OcrCameraLauncher(flutterPluginBinding.getApplicationContext());
        OcrLauncher.setUp(flutterPluginBinding.getBinaryMessenger(), launcher);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Only the channel handler is removed; the launcher object stays in the field.
        OcrLauncher.setUp(binding.getBinaryMessenger(), null);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        launcher.setActivity(binding.getActivity());
    }

    /**
     * Config-change callbacks leave the launcher's activity as it was.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    }

    @Override
    public void onDetachedFromActivity() {
        launcher.setActivity(null);
    }
}
