package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A title, a message and one button whose action receives the dialog. */
public class MessageDialog extends Dialog {
    public boolean cancelable;
    public final TextView titleView;
    public final TextView messageView;
    public final Button positiveButton;

    public MessageDialog(Activity activity) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        titleView = new TextView(activity);
        titleView.setTextSize(18);
        messageView = new TextView(activity);
        positiveButton = new Button(activity);
        content.addView(titleView);
        content.addView(messageView);
        content.addView(positiveButton);
        setContentView(content);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setPositiveButton(String text, OnButtonClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(v -> listener.onClick(this));
    }

    @Override
    public void show() {
        setCancelable(cancelable);
        super.show();
    }

    public interface OnButtonClickListener {
        void onClick(MessageDialog dialog);
    }
}
