/*
 * Builds a swipeable tutorial from a list of photo-mode ids. Each id with a tutorial in
 * TutorialCatalog becomes one TutorialRes page, and the pages feed a TutorialPagerAdapter inside a
 * ViewPager binding. A page-change listener holding this dialog follows the shown page. photoMode
 * is both input and output: show reads it to pick the starting page, selectPage rewrites it from a
 * page's id, and a tap on the binding's linear layout dismisses the dialog and passes photoMode to
 * onModeSelected.
 */
package com.pelmero.opencamera.dialog.tutorial;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.pelmero.opencamera.bean.TutorialRes;

import app.camera.core.TutorialCatalog;
import app.camera.core2.ValueCallback;
import app.filter.ui.TutorialPagerAdapter;
import app.layout.binding.ViewPagerBinding;
import app.tutorial.pager.PageSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The tutorials of the photo modes the list offers, one looping page each. It opens at photoMode;
 * the shown page's mode becomes photoMode, and the use button hands it to onModeSelected.
 */
public class PhotoModeAllTutorialDialog extends Dialog {
    public int photoMode;
    public ValueCallback<Integer> onModeSelected;
    public final List<TutorialRes> pages = new ArrayList<>();
    public final ViewPagerBinding binding;
    public final TutorialPagerAdapter adapter;

    public PhotoModeAllTutorialDialog(Context context, List<Integer> modes) {
        super(context);
        // The list's -1/-2 cells and modes without a tutorial get no page.
        for (Integer mode : modes) {
            TutorialRes res = mode < 0 ? null : TutorialCatalog.InstanceHolder.instance.getTutorialById(mode);
            if (res != null) {
                pages.add(res);
            }
        }
        binding = ViewPagerBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.rootLayout);
        adapter = new TutorialPagerAdapter(context);
        adapter.setData(pages);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.registerOnPageChangeCallback(new PageSelectedListener(this));
        binding.linearLayout.setOnClickListener(view -> {
            dismiss();
            onModeSelected.onValue(photoMode);
        });
    }

    public void selectPage(int index) {
        photoMode = pages.get(index).id;
    }

    /**
     * Starts mid-way through the looping pages, on photoMode's page (the first when it has none);
     * without pages the pager stays empty.
     */
    @Override
    public void show() {
        int index = 0;
        // The loop does not stop at a match, so with duplicate ids the last matching page is
        // chosen.
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).id == photoMode) {
                index = i;
            }
        }
        if (!pages.isEmpty()) {
            // The middle position is rounded down to a multiple of the page count before index is
            // added. For example, with 1000 items and 3 pages: 1000/2 = 500, 500/3 = 166, 166*3 =
            // 498, and index 1 gives 499. The jump is not animated.
            binding.viewPager.setCurrentItem(adapter.getItemCount() / 2 / pages.size() * pages.size() + index, false);
        }
        super.show();
    }
}
