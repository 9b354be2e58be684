package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import cn.bookse.BooksePaoDeKuai.mi.R;

public class DialogTest extends GameTestSupport {
    private AppActivity activity;

    @Before
    public void start() {
        activity = startGame();
    }

    @Test
    public void messageDialogShowsTitleAndMessageAndClosesOnOk() {
        send(Cocos2dxHandler.HANDLER_SHOW_DIALOG, map("title", "公告", "message", "今晚维护"));

        Dialog dialog = latestDialog();
        assertEquals(Arrays.asList("公告", "今晚维护", "确定"), texts(dialog, TextView.class));
        click(dialog, "确定");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void messageBoxTellsTheGameOkOrCancel() {
        send(Cocos2dxHandler.HANDLER_SHOW_MESSAGEBOX, map("title", "提示", "message", "确认退出?", "type", "0"));
        Dialog single = latestDialog();
        assertEquals(Arrays.asList("确定"), buttonTexts(single));
        click(single, "确定");

        send(Cocos2dxHandler.HANDLER_SHOW_MESSAGEBOX, map("title", "提示", "message", "确认退出?", "type", "1"));
        Dialog twoButtons = latestDialog();
        assertEquals(Arrays.asList("确定", "取消"), buttonTexts(twoButtons));
        click(twoButtons, "取消");

        assertFalse(single.isShowing());
        assertFalse(twoButtons.isShowing());
        assertEquals(Arrays.asList("nativemessageboxcallback ok", "nativemessageboxcallback cancel"), callbacks());
    }

    @Test
    public void editBoxHandsTheFinishedTextToTheGame() {
        send(Cocos2dxHandler.HANDLER_SHOW_EDITBOX_DIALOG, new Cocos2dxHandler.EditBoxMessage("昵称", "12", 2, 1, 1, 6));

        Dialog dialog = latestDialog();
        EditText input = views(dialog.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0);
        assertEquals("12", input.getText().toString());
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, input.getInputType());
        assertEquals(EditorInfo.IME_ACTION_DONE, input.getImeOptions() & EditorInfo.IME_MASK_ACTION);

        input.setText("123456789");
        assertEquals("123456", input.getText().toString());
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("nativeeditboxcallback 123456"), callbacks());
    }

    @Test
    public void agreementButtonsGiveTheirIndexToTheListener() {
        AgreementDialog dialog = new AgreementDialog(activity);
        dialog.show();
        int[] buttons = {R.id.agreement_ok, R.id.agreement_cancel, R.id.agreement_data1, R.id.agreement_data2};
        for (int id : buttons) {
            dialog.findViewById(id).performClick();     // no listener: nothing happens
        }

        List<Integer> clicked = new ArrayList<>();
        dialog.setClickListener(clicked::add);
        for (int id : buttons) {
            dialog.findViewById(id).performClick();
        }
        assertEquals(Arrays.asList(0, 1, 2, 3), clicked);
        assertTrue(dialog.isShowing());
    }
}
