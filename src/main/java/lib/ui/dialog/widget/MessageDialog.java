package lib.ui.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

// 标题, 内容和一排按钮的对话框; show() 之前设置的内容在显示时生效
public class MessageDialog extends Dialog {
    private String mTitle = "";
    private String mContent = "";
    private int mContentAlignment = 0;                  // 0 左对齐, 1 居中
    private int mButtonCount = 1;
    private float mTitleTextSize = 23;
    private float mWidthScale = 0.5f;                   // 占屏幕宽度的比例
    private float mHeightScale = 0.5f;                  // 占屏幕高度的比例
    private String[] mButtonTexts = {};
    private ButtonClickListener[] mListeners = {};

    public MessageDialog(Context context) {
        super(context);
    }

    public void title(String title) {
        mTitle = title;
    }

    public void content(String content) {
        mContent = content;
    }

    public void contentAlignment(int alignment) {
        mContentAlignment = alignment;
    }

    public void buttonCount(int count) {
        mButtonCount = count;
    }

    public void titleTextSize(float size) {
        mTitleTextSize = size;
    }

    public void widthScale(float scale) {
        mWidthScale = scale;
    }

    public void heightScale(float scale) {
        mHeightScale = scale;
    }

    public void buttonTexts(String... texts) {
        mButtonTexts = texts;
    }

    // 第 i 个按钮调用第 i 个监听
    public void setButtonClickListeners(ButtonClickListener... listeners) {
        mListeners = listeners;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(24, 24, 24, 24);

        TextView title = new TextView(context);
        title.setText(mTitle);
        title.setTextSize(mTitleTextSize);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        layout.addView(title);

        TextView content = new TextView(context);
        content.setText(mContent);
        content.setTextColor(Color.DKGRAY);
        content.setGravity(mContentAlignment == 1 ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        layout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(context);
        for (int i = 0; i < mButtonCount; i++) {
            final int index = i;
            Button button = new Button(context);
            button.setText(mButtonTexts[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (index < mListeners.length) {
                        mListeners[index].onClick();
                    }
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        layout.addView(buttons);
        setContentView(layout);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        getWindow().setLayout((int) (metrics.widthPixels * mWidthScale), (int) (metrics.heightPixels * mHeightScale));
    }
}
