/* Plain stand-in for the UMeng social service's Weibo share-callback screen: an empty Activity
 * (nothing is shared to Weibo on this machine). */
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
