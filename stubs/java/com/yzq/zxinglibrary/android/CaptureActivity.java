/* Plain stand-in for the zxinglibrary camera scanner: there is no camera here, so the screen finishes at
 * once with the code "seen", taken from the System property "zxing.coded_content": RESULT_OK with the
 * extra "codedContent", or RESULT_CANCELED (the user backed out) when the property is not set. */
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = System.getProperty("zxing.coded_content");
        if (content != null && !content.isEmpty()) {
            setResult(RESULT_OK, new Intent().putExtra("codedContent", content));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
