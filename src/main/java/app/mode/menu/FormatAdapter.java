/*
 * Two output-format choices, values 0 and 1, shown as JPG and PNG, where tapping an entry that
 * isn't already selected makes it the selection through SingleSelectAdapter.
 */
package app.mode.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.filter.ui.SingleSelectAdapter;
import app.layout.binding.RelativeBoldBinding;

import java.util.ArrayList;

public class FormatAdapter extends SingleSelectAdapter<Integer> {
    public FormatAdapter(Context context) {
        super(new ArrayList<>());
        // The empty list given to super is replaced right away by a new list holding 0 then 1.
        ArrayList<Integer> list = new ArrayList<>();
        this.dataList = list;
        list.add(0);
        dataList.add(1);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new FormatViewHolder(RelativeBoldBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        holder.bind(position, dataList.get(position));
    }

    public class FormatViewHolder extends SingleSelectAdapter<Integer>.BaseHolder {
        public final RelativeBoldBinding binding;

        public FormatViewHolder(RelativeBoldBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        @Override
        public void bind(int position, Integer item) {
            int format = item;
            // Labels: 0 is JPG, 1 is PNG, 2 is RAW, 3 is RAW+, and any other value gets empty
            // text.
            binding.boldText.setText(format == 0 ? "JPG"
                    : format == 1 ? "PNG" : format == 2 ? "RAW" : format == 3 ? "RAW+" : "");
            // Highlighting compares the boxed value with equals, so only the entry matching
            // selectedData is marked.
            binding.boldText.setSelected(item.equals(selectedData));
            binding.rootLayout.setOnClickListener(view -> onItemClick(item, view));
        }

        public void onItemClick(Integer item, View view) {
            // A tap on the entry that is already selected changes nothing.
            if (item.equals(selectedData)) {
                return;
            }
            setSelected(item, true);
        }
    }
}
