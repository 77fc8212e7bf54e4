/*
 * Four fixed options, values 0 to 3, each labelled from a string resource. Tapping an option that
 * isn't already selected makes it the single selection through SingleSelectAdapter.
 */
package app.mode.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.filter.ui.SingleSelectAdapter;
import app.layout.binding.RelativeBoldBinding;

import java.util.ArrayList;

import org.oganapp.hdcamera.R;

public class OptionTextAdapter extends SingleSelectAdapter<Integer> {
    public final Context context;

    public OptionTextAdapter(Context context) {
        super(new ArrayList<>());
        this.context = context;
        // The empty list given to super is replaced at once by a new list holding 0, 1, 2 and 3 in
        // that order.
        ArrayList<Integer> list = new ArrayList<>();
        this.dataList = list;
        list.add(0);
        dataList.add(1);
        dataList.add(2);
        dataList.add(3);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new OptionTextViewHolder(RelativeBoldBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        holder.bind(position, dataList.get(position));
    }

    public class OptionTextViewHolder extends SingleSelectAdapter<Integer>.BaseHolder {
        public final RelativeBoldBinding binding;

        public OptionTextViewHolder(RelativeBoldBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        @Override
        public void bind(int position, Integer item) {
            int option = item;
            // Values 0 to 3 each map to their own string, and any other value gets empty text.
            binding.boldText.setText(option == 0 ? context.getString(R.string.jn)
                    : option == 1 ? context.getString(R.string.jq)
                    : option == 2 ? context.getString(R.string.jr) : option == 3 ? context.getString(R.string.jo) : "");
            // Only the entry equal to selectedData is highlighted; equals compares the boxed
            // values.
            binding.boldText.setSelected(item.equals(selectedData));
            binding.rootLayout.setOnClickListener(view -> onItemClick(item, view));
        }

        public void onItemClick(Integer item, View view) {
            // A repeat tap on the current option is ignored, so setSelected runs only when the
            // choice changes.
            if (item.equals(selectedData)) {
                return;
            }
            setSelected(item, true);
        }
    }
}
