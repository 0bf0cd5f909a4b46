/*
 * Shows a consent dialog that sets whether the HiAd SDK may use user info, then hands the dialog
 * to a caller-supplied listener. Confirm turns user info on and cancel turns it off. The title
 * places the app's own label into a format string resource. The dialog cannot be cancelled, and
 * neither button dismisses it, so closing it is left to the listeners.
 */
package com.dalvilix.wd.huawei;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.HiAd;

public class ProtocolDialog extends Dialog {

    private Context context;
    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    public ProtocolDialog(Context context) {
        // The dialog style is looked up by name at runtime, not through a generated resource
        // constant.
        super(context, ResourceUtil.getStyleId(context.getApplicationContext(), "protocolDialog"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window dialogWindow = this.getWindow();
        // Android requires a window feature to be requested before any content is set, so this
        // comes before setContentView.
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        // A dim amount of 0 leaves the screen behind the dialog undarkened.
        dialogWindow.setDimAmount(0f);

        // Back presses and outside taps do nothing, so only the two buttons can end the dialog.
        setCancelable(false);

        int layoutId = ResourceUtil.getLayoutId(context.getApplicationContext(), "pld_huawei_dialog_protocol");
        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(contentView);

        TextView tvTitle = (TextView) findViewById(ResourceUtil.getId(context.getApplicationContext(), "tv_uniform_dialog_title"));
        // The app name comes from the package's label resource and fills the placeholder in the
        // protocol_title format string.
        int labelRes = AppHelper.getPackageInfo(context.getApplicationContext(), context.getPackageName()).applicationInfo.labelRes;
        String appName = context.getApplicationContext().getString(labelRes);
        int stringId = ResourceUtil.getStringId(getContext().getApplicationContext(), "protocol_title");
        tvTitle.setText(String.format(getContext().getString(stringId), appName));

        TextView tvContent = (TextView) findViewById(ResourceUtil.getId(context.getApplicationContext(), "tv_uniform_dialog_content"));
        // The protocol text can scroll inside its TextView when it is longer than the space
        // available.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        int protocolTextId = ResourceUtil.getStringId(getContext().getApplicationContext(), "protocol_content");
        tvContent.setText(protocolTextId);

        Button btnCancel = (Button) findViewById(ResourceUtil.getId(context.getApplicationContext(), "btn_uniform_dialog_cancel"));
        Button btnConfirm = (Button) findViewById(ResourceUtil.getId(context.getApplicationContext(), "btn_uniform_dialog_confirm"));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HiAd.getInstance(context).enableUserInfo(false);
                // Both listeners must be set before the dialog is shown, because the button
                // handlers call them without a null check.
                cancelListener.onCancel(ProtocolDialog.this);
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HiAd.getInstance(context).enableUserInfo(true);
                confirmListener.onConfirm(ProtocolDialog.this);
            }
        });
    }

    public ProtocolDialog setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public ProtocolDialog setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public interface ConfirmListener {
        void onConfirm(Dialog dialog);
    }

    public interface CancelListener {
        void onCancel(Dialog dialog);
    }
}
