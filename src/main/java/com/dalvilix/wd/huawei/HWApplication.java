package com.dalvilix.wd.huawei;

import android.content.Context;

import com.dalvilix.wd.PldApplication;

import java.io.IOException;
import java.io.InputStream;

public class HWApplication extends PldApplication {
    private static final String TAG = "HWApplication";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 注册AssetConfigSource，从assets中读取agconnect-services.json
        ConfigManager.getInstance(base).addSource(new AssetConfigSource(base) {
            @Override
            public InputStream openStream(Context context) {
                try {
                    return context.getAssets().open("agconnect-services.json");
                } catch (IOException e) {
                    Logger.e(TAG, "assets路径下没有找到'agconnect-services.json'文件");
                }
                return null;
            }
        });
    }
}
