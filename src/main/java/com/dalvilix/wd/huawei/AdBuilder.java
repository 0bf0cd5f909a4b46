/*
 * Gives BaseAdBuilder a concrete type, passing each of the four constructor forms straight to the
 * base with AdBuilder as its self type.
 */
package com.dalvilix.wd.huawei;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class AdBuilder extends BaseAdBuilder<AdBuilder> {
    public AdBuilder(Context context) {
        super(context);
    }

    public AdBuilder(View view) {
        super(view);
    }

    public AdBuilder(Activity activity) {
        super(activity);
    }

    public AdBuilder(Activity activity, View view) {
        super(activity, view);
    }
}
