package org.cocos2dx.lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

// 游戏的输入框; 输入结束时文字交给游戏
public class Cocos2dxEditBoxDialog extends Dialog {
    // cocos2d-x EditBox 的输入模式
    private static final int INPUT_MODE_EMAIL_ADDRESS = 1;
    private static final int INPUT_MODE_NUMERIC = 2;
    private static final int INPUT_MODE_PHONE_NUMBER = 3;
    private static final int INPUT_MODE_URL = 4;
    private static final int INPUT_MODE_DECIMAL = 5;
    // 输入标志
    private static final int INPUT_FLAG_PASSWORD = 0;
    private static final int INPUT_FLAG_SENSITIVE = 1;
    private static final int INPUT_FLAG_INITIAL_CAPS_WORD = 2;
    private static final int INPUT_FLAG_INITIAL_CAPS_SENTENCE = 3;
    private static final int INPUT_FLAG_INITIAL_CAPS_ALL_CHARACTERS = 4;
    // 键盘返回键
    private static final int RETURN_TYPE_DONE = 1;
    private static final int RETURN_TYPE_SEND = 2;
    private static final int RETURN_TYPE_SEARCH = 3;
    private static final int RETURN_TYPE_GO = 4;

    private final String mTitle;
    private final String mContent;
    private final int mInputMode;
    private final int mInputFlag;
    private final int mReturnType;
    private final int mMaxLength;

    public Cocos2dxEditBoxDialog(Context context, String title, String content, int inputMode, int inputFlag, int returnType, int maxLength) {
        super(context);
        mTitle = title;
        mContent = content;
        mInputMode = inputMode;
        mInputFlag = inputFlag;
        mReturnType = returnType;
        mMaxLength = maxLength;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(24, 24, 24, 24);

        TextView title = new TextView(getContext());
        title.setText(mTitle);
        layout.addView(title);

        EditText input = new EditText(getContext());
        input.setText(mContent);
        input.setInputType(inputType(mInputMode) | inputFlag(mInputFlag));
        input.setImeOptions(imeAction(mReturnType) | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        if (mMaxLength > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        }
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                Cocos2dxHelper.nativeeditboxcallback(view.getText().toString());
                dismiss();
                return true;
            }
        });
        layout.addView(input);
        setContentView(layout);
    }

    private static int inputType(int inputMode) {
        switch (inputMode) {
            case INPUT_MODE_EMAIL_ADDRESS:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            case INPUT_MODE_NUMERIC:
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
            case INPUT_MODE_PHONE_NUMBER:
                return InputType.TYPE_CLASS_PHONE;
            case INPUT_MODE_URL:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
            case INPUT_MODE_DECIMAL:
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
            default:
                return InputType.TYPE_CLASS_TEXT;
        }
    }

    private static int inputFlag(int inputFlag) {
        switch (inputFlag) {
            case INPUT_FLAG_PASSWORD:
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            case INPUT_FLAG_SENSITIVE:
                return InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
            case INPUT_FLAG_INITIAL_CAPS_WORD:
                return InputType.TYPE_TEXT_FLAG_CAP_WORDS;
            case INPUT_FLAG_INITIAL_CAPS_SENTENCE:
                return InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
            case INPUT_FLAG_INITIAL_CAPS_ALL_CHARACTERS:
                return InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
            default:
                return 0;
        }
    }

    private static int imeAction(int returnType) {
        switch (returnType) {
            case RETURN_TYPE_DONE:
                return EditorInfo.IME_ACTION_DONE;
            case RETURN_TYPE_SEND:
                return EditorInfo.IME_ACTION_SEND;
            case RETURN_TYPE_SEARCH:
                return EditorInfo.IME_ACTION_SEARCH;
            case RETURN_TYPE_GO:
                return EditorInfo.IME_ACTION_GO;
            default:
                return EditorInfo.IME_ACTION_UNSPECIFIED;
        }
    }
}
