/*
 * Takes all its behaviour from Umeng's WBShareCallBackActivity and adds nothing.
 */
package com.norribex.seeair;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {


}
