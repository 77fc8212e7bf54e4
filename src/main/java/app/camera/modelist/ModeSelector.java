/*
 * Horizontal strip view that lists ModeItems. The constructor inflates its layout, requires the
 * recycler view, and wires up a ModeAdapter whose selections flow through ModeCallbackAdapter to
 * the callback set here. setDataList gives the adapter a new list and redraws every row.
 */
package app.camera.modelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import app.camera.core2.ValueCallback;
import app.layout.binding.ModeSelectorBinding;

import java.util.ArrayList;
import java.util.List;

import org.oganapp.hdcamera.R;

public class ModeSelector extends RelativeLayout {
    public final Context context;
    public ModeSelectorBinding binding;
    public ModeAdapter adapter;
    public List<ModeItem> items = new ArrayList<>();
    public ValueCallback<ModeItem> callback;

    public ModeSelector(Context context) {

        super(context, null, 0);

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.cs, this);
        // The inflated layout must contain rv_wb_modes; without it, construction fails with a
        // message naming that id.
        View viewById = findViewById(R.id.rv_wb_modes);
        if (viewById == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(R.id.rv_wb_modes)));
        }

        this.binding = new ModeSelectorBinding(this, this, (RecyclerView) viewById);

        ButterKnife.bind(this, this);

        // Orientation 0 is LinearLayoutManager.HORIZONTAL and false means not reversed, so modes
        // run side by side from the start edge.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, 0, false);
        this.adapter = new ModeAdapter(this.context);
        this.binding.recyclerView.setAdapter(this.adapter);
        this.binding.recyclerView.setLayoutManager(linearLayoutManager);
        this.adapter.selectListener = new ModeCallbackAdapter(this);
    }

    public void setCallback(ValueCallback<ModeItem> cb) {
        this.callback = cb;
    }

    public void setDataList(List<ModeItem> dataList) {
        // The adapter gets this same list object, not a copy, and its selection fields are left as
        // they were.
        items = dataList;
        ModeAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.dataList = this.items;
            adapter.notifyDataSetChanged();
        }
    }


}
