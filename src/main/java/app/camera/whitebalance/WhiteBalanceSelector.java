/*
 * Horizontal strip view listing the white balance modes the camera supports. The constructor
 * inflates its layout and requires the recycler view. It keeps only the subsetModes entries that
 * CameraSizeCatalog reports as supported, in catalog order, may add a placeholder at the front,
 * and hands the list to a WhiteBalanceAdapter. Selections reach the callback set through
 * setCallback via WbCallbackAdapter.
 */
package app.camera.whitebalance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.pelmero.opencamera.view.recycler.NoItemAnimationRecyclerView;

import app.camera.core.CameraSizeCatalog;
import app.camera.core2.ValueCallback;
import app.layout.binding.NoItemRecyclerBinding;

import java.util.ArrayList;
import java.util.List;

import org.oganapp.hdcamera.R;

public class WhiteBalanceSelector extends RelativeLayout {
    public NoItemRecyclerBinding binding;
    public final Context context;
    public WhiteBalanceAdapter adapter;
    /**
     * Filled in the constructor; the field is final, so the list object itself never changes.
     */
    public final List<WhiteBalanceMode> items = new ArrayList<>();
    public ValueCallback<WhiteBalanceMode> callback;


    public WhiteBalanceSelector(Context context) {

        super(context, null, 0);

        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.d5, this);
        View viewById = findViewById(R.id.rv_wb_modes);
        if (viewById == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(R.id.rv_wb_modes)));
        }

        this.binding = new NoItemRecyclerBinding(this, this, (NoItemAnimationRecyclerView) viewById);

        ButterKnife.bind(this, this);

        // Iterating subsetModes leaves out the catalog's manual entry, so manual can only appear
        // as the placeholder added below.
        for (WhiteBalanceMode mode : WhiteBalanceModes.subsetModes) {

            if (CameraSizeCatalog.InstanceHolder.instance.isWhiteBalanceSupported(mode.key)) {
                items.add(mode);
            }
        }

        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so modes run side by side.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, 0, false);
        this.adapter = new WhiteBalanceAdapter(this.context);

        // placeholder entry at the front for the manual mode
        if (CameraSizeCatalog.InstanceHolder.instance.isWhiteBalanceSupported("manual")) {
            // Its id of -1 is what makes WhiteBalanceAdapter draw this entry with its fixed icon.
            items.add(0, new WhiteBalanceMode(-1));
        }
        adapter.setData(items);

        this.binding.recyclerView.setAdapter(this.adapter);
        this.binding.recyclerView.setLayoutManager(linearLayoutManager);
        // The listener is set after the data, and WbCallbackAdapter reads callback only when a
        // selection arrives, so setCallback may be called any time after construction.
        this.adapter.selectListener = new WbCallbackAdapter(this);
    }

    public void setCallback(ValueCallback<WhiteBalanceMode> cb) {
        this.callback = cb;
    }

}
