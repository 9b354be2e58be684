package org.cocos2dx.lib;

public interface AgreementClickListener {
    void onClickListener(int nClickIndex);
}
