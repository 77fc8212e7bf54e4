/*
 * show() builds the whole view on each call: a padded vertical layout, the header from the
 * overridable addHeader, and a single-choice list of labels. title, items, selectedItem and
 * listener are read at that moment, so they must be set before show(). A tap records the choice,
 * closes the dialog, then calls the listener.
 */
package app.camera.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.camera.core.ui.OptionItem;
import app.camera.core2.ValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list of options under a title. A tap marks the option, dismisses the dialog and
 * hands the option to the listener.
 */
public class OptionPickerDialog extends Dialog {
    public String title;
    public ValueCallback<OptionItem> listener;
    public OptionItem selectedItem;
    public List<OptionItem> items;
    public ListView listView;

    public OptionPickerDialog(Activity activity) {
        // Starts with an empty, modifiable list that callers can fill before show().
        this(activity, new ArrayList<>());
    }

    public OptionPickerDialog(Activity activity, List<OptionItem> items) {
        super(activity);
        this.items = items;
    }

    /** Adds the lines above the list. */
    public void addHeader(LinearLayout content) {
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(18);
        content.addView(titleView);
    }

    @Override
    public void show() {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // 16 dp turned into pixels: at density 2.0 the padding is 32 px on each side.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        addHeader(content);
        List<String> labels = new ArrayList<>();
        for (OptionItem item : items)
            labels.add(item.label);
        listView = new ListView(getContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, labels));
        // indexOf matches only the same OptionItem instance, because equals is not overridden. A
        // selectedItem that is not in the list gives -1, and then no row is checked.
        int index = items.indexOf(selectedItem);
        if (index >= 0)
            listView.setItemChecked(index, true);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            selectedItem = items.get(position);
            // The dialog is closed before the listener runs, so a listener that redraws the screen
            // sees it closed. With no listener, the choice is only kept in selectedItem.
            dismiss();
            if (listener != null)
                listener.onValue(selectedItem);
        });
        content.addView(listView);
        // A new content view is built on each show, so changes to items or title made between
        // shows appear.
        setContentView(content);
        super.show();
    }
}
