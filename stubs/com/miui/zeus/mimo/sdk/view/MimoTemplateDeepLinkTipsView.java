// Stand-in for the Xiaomi Mimo ad SDK's deeplink tips view: a cancel and an OK button.
package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class MimoTemplateDeepLinkTipsView extends LinearLayout {
    private final Button cancelBtn;
    private final Button okBtn;

    private MimoTemplateDeepLinkTipsView(Context context) {
        super(context);
        cancelBtn = addButton(context, "取消");
        okBtn = addButton(context, "确定");
    }

    private Button addButton(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        addView(button);
        return button;
    }

    public static MimoTemplateDeepLinkTipsView create(Activity activity) {
        return new MimoTemplateDeepLinkTipsView(activity);
    }

    public void setClickCancelBtn(View.OnClickListener listener) {
        cancelBtn.setOnClickListener(listener);
    }

    public void setClickOkBtn(View.OnClickListener listener) {
        okBtn.setOnClickListener(listener);
    }
}
