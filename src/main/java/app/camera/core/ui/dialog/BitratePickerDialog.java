/*
 * Overrides the header hook so that the message line follows the title. message must be set before
 * show(), because the header is built there.
 */
package app.camera.core.ui.dialog;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.camera.core.ui.OptionItem;

import java.util.List;

/** The option picker with a line of explanation under its title. */
public class BitratePickerDialog extends OptionPickerDialog {
    public String message;

    public BitratePickerDialog(Activity activity, List<OptionItem> items) {
        super(activity, items);
    }

    @Override
    public void addHeader(LinearLayout content) {
        // The title is added first, so the message sits between the title and the list.
        super.addHeader(content);
        TextView messageView = new TextView(getContext());
        messageView.setText(message);
        content.addView(messageView);
    }
}
