// Stand-in for the davesla librarypicker ImagePicker: asks the system picker for an image cropped to the
// given aspect ratio and written to outputPath; the result comes back to the fragment's
// onActivityResult with requestCode.
package com.davesla.librarypicker;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

public class ImagePicker {
    public static void pickImage(Fragment fragment, int requestCode, int aspectX, int aspectY, String outputPath) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputPath)));
        fragment.startActivityForResult(intent, requestCode);
    }
}
