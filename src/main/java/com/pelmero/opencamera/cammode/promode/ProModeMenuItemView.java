/*
 * Builds one pro-mode menu item. The constructor reads the title, default value, indicator flag,
 * type and icon from styled attributes, inflates R.layout.cw into this view and gathers its seven
 * children into an ImageGridBinding. It then applies the type, texts, divider and icon. setType
 * picks which children are visible, and each setter changes one child's text or image. Callers
 * also reach into views directly, as the auto button does when it writes the focus value text, so
 * a child a caller changes is seen only if the current type makes it visible.
 */
package com.pelmero.opencamera.cammode.promode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.pelmero.opencamera.view.textview.AppUIBoldTextView;

import app.layout.binding.ImageGridBinding;

import app.util.media.AppUtils;

import app.Styleable;

import org.oganapp.hdcamera.R;

public class ProModeMenuItemView extends RelativeLayout {
    public static int counter = 0;
    public static int defaultType = 1;
    public Context context;
    public final Drawable icon;
    /**
     * Defaults to true when the attribute is absent. When false, setType and the constructor keep
     * the divider hidden, though showIndicator still shows it.
     */
    public final boolean indicatorEnabled;
    public final String titleText;
    public final String defaultValue;
    /**
     * Set only from the attribute, default 0. setType(int) uses its argument and does not store it
     * here, so the constructor's divider check reads this attribute value.
     */
    public int type;
    public ImageGridBinding views;

    public ProModeMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Attribute indexes follow Styleable.ProModeMenuItemView. Missing strings come back null
        // and a missing icon comes back null, so the texts and the lower image start empty.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.ProModeMenuItemView);
        titleText = a.getString(2);
        defaultValue = a.getString(4);
        indicatorEnabled = a.getBoolean(0, true);
        type = a.getInt(3, 0);
        icon = a.getDrawable(1);
        // The TypedArray is recycled after the last read and must not be used again.
        a.recycle();

        LayoutInflater.from(context).inflate(R.layout.cw, this);
        // id always holds the view being looked up, so the exception below names the first missing
        // child in this lookup order.
        int id = R.id.iv_icon_below;
        ImageView imageOne = findViewById(R.id.iv_icon_below);
        if (imageOne != null) {
            id = R.id.iv_icon_center;
            ImageView imageTwo = findViewById(R.id.iv_icon_center);
            if (imageTwo != null) {
                id = R.id.rl_text;
                RelativeLayout rootLayout = findViewById(R.id.rl_text);
                if (rootLayout != null) {
                    id = R.id.tv_center;
                    AppUIBoldTextView boldOne = findViewById(R.id.tv_center);
                    if (boldOne != null) {
                        id = R.id.tv_param_name;
                        AppUIBoldTextView boldTwo = findViewById(R.id.tv_param_name);
                        if (boldTwo != null) {
                            id = R.id.tv_param_value;
                            AppUIBoldTextView boldThree = findViewById(R.id.tv_param_value);
                            if (boldThree != null) {
                                id = R.id.v_line;
                                View dividerView = findViewById(R.id.v_line);
                                if (dividerView != null) {
                                    // The binding exists only once all seven children are found,
                                    // and every later member uses views without a null check.
                                    this.views = new ImageGridBinding(this, this, imageOne, imageTwo, rootLayout, boldOne, boldTwo, boldThree, dividerView);
                                    this.context = context;
                                    setType(this.type);
                                    this.views.boldTwo.setText(this.titleText);
                                    this.views.boldThree.setText(this.defaultValue);
                                    // This runs after setType, so an enabled indicator shows the
                                    // divider only for type 0, the one type whose set has it.
                                    this.views.dividerView.setVisibility(this.indicatorEnabled && this.type == 0 ? VISIBLE : INVISIBLE);
                                    // The attribute icon goes to imageOne, the lower icon from
                                    // iv_icon_below. setIcon changes imageTwo, the centre icon.
                                    this.views.imageOne.setImageDrawable(this.icon);
                                    ButterKnife.bind(this, this);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and the message names that id's resource.
        throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(id)));
    }

    /**
     * Toggles only the divider, ignoring type and indicatorEnabled.
     */
    public void hideIndicator() {
        this.views.dividerView.setVisibility(INVISIBLE);
    }

    public void showIndicator() {
        this.views.dividerView.setVisibility(VISIBLE);
    }

    /**
     * The centre text is visible only under type 2.
     */
    public void setCenterText(String centerText) {
        this.views.boldOne.setText(centerText);
    }

    public void setIcon(int resId) {
        this.views.imageTwo.setImageResource(resId);
    }

    /**
     * The lower icon is visible only under type 3.
     */
    public void setIconBelow(int resId) {
        this.views.imageOne.setImageResource(resId);
    }

    /**
     * The value text is visible only under type 0.
     */
    public void setParamValue(String value) {
        this.views.boldThree.setText(value);
    }

    /**
     * Hides every part, then shows one set: 0 title, value and divider; 1 centre icon; 2 centre
     * text; 3 title and lower icon. Other values leave all hidden.
     */
    public void setType(int type) { // 0, 1, 2, 3
        AppUtils.invisibleViews(this.views.rootLayout, this.views.boldTwo, this.views.boldThree,
            this.views.imageOne, this.views.dividerView, this.views.imageTwo, this.views.boldOne);
        switch (type) {
            case 0:
                AppUtils.setVisibilityAll(VISIBLE, this.views.rootLayout, this.views.boldTwo, this.views.boldThree, this.views.dividerView);
                break;
            case 1:
                this.views.imageTwo.setVisibility(VISIBLE);
                break;
            case 2:
                this.views.boldOne.setVisibility(VISIBLE);
                break;
            case 3:
                AppUtils.setVisibilityAll(VISIBLE, this.views.rootLayout, this.views.boldTwo, this.views.imageOne);
                break;
        }
        // A disabled indicator overrides type 0, which would otherwise show the divider.
        if (!this.indicatorEnabled) {
            this.views.dividerView.setVisibility(INVISIBLE);
        }
    }
}
