package lib.ui.dialog.widget;

public interface ButtonClickListener {
    void onClick();
}
