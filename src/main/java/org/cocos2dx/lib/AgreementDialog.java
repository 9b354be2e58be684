package org.cocos2dx.lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import cn.bookse.BooksePaoDeKuai.mi.R;

public class AgreementDialog extends Dialog implements View.OnClickListener {
    private ImageButton mData1;
    private ImageButton mData2;
    private ImageButton mOK;
    private ImageButton mCancel;

    private AgreementClickListener mListener;

    public AgreementDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        int nIndex = 0;

        switch (view.getId()) {
            case R.id.agreement_data1:
                if (mListener != null) {
                    nIndex = 2;
                    break;
                } else {
                    return;
                }
            case R.id.agreement_data2:
                if (mListener != null) {
                    nIndex = 3;
                    break;
                } else {
                    return;
                }
            case R.id.agreement_ok:
                if (mListener != null) {
                    nIndex = 0;
                    break;
                } else {
                    return;
                }
            case R.id.agreement_cancel:
                if (mListener != null) {
                    nIndex = 1;
                    break;
                } else {
                    return;
                }
            default:
                return;
        }
        mListener.onClickListener(nIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.agreement_layout);
        setCancelable(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        mData1 = this.findViewById(R.id.agreement_data1);
        mData2 = this.findViewById(R.id.agreement_data2);
        mOK = this.findViewById(R.id.agreement_ok);
        mCancel = this.findViewById(R.id.agreement_cancel);
        mData1.setOnClickListener(this);
        mData2.setOnClickListener(this);
        mOK.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    public void setClickListener(AgreementClickListener listener) {
        mListener = listener;
    }
}
