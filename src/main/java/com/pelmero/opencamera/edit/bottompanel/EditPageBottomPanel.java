/*
 * A frame holding one horizontal RecyclerView of adjustment parameters. The constructor builds the
 * list and an EditParamAdapter whose clicks go to an EditParamSelectHandler holding this panel.
 * setAdjustController gives the adapter its provider and rows and attaches it, so the list stays
 * empty until that call. refresh rebinds every row.
 */
package com.pelmero.opencamera.edit.bottompanel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.edit.param.EditParamAdapter;
import app.edit.param.EditParamSelectHandler;
import app.edit.render.AdjustController;

import c.t.EditorUtils;

/**
 * The edit page's bottom panel: the horizontal strip of adjustment parameters.
 */
public class EditPageBottomPanel extends FrameLayout {
    public AdjustController adjustController;
    public final RecyclerView paramList;
    public final EditParamAdapter adapter;

    public EditPageBottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paramList = new RecyclerView(context);
        paramList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new EditParamAdapter(context, 0);
        adapter.clickListener = new EditParamSelectHandler(this);
        addView(paramList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Lists the parameters with the controller's values. */
    public void setAdjustController(AdjustController controller) {
        adjustController = controller;
        // The controller is also the adapter's provider, so the rows draw from the same object the
        // editor changes.
        adapter.provider = controller;
        adapter.setData(EditorUtils.getAdjustParams());
        // The adapter is attached only here, once it has both data and a provider.
        paramList.setAdapter(adapter);
    }

    /** Rebinds the rows after the controller's target or values changed. */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
