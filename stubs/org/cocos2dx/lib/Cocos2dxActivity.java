// Stand-in for the Cocos2d-x engine class Cocos2dxActivity: a plain Activity that becomes the
// running engine activity when created.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.setActivity(this);
    }
}
