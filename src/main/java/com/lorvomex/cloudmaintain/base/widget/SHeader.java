/*
 * Builds a reusable title bar: it inflates s_header_layout into itself, binds the sub-views, and
 * exposes setters that show, hide and wire the back areas, title, text button, image menu,
 * checkbox menu and text menu. Each setter changes only its own part, so callers combine them to
 * build the header they need. By default, a click on the back area finishes the hosting Activity
 * unless a setter replaces that handler.
 */
package com.lorvomex.cloudmaintain.base.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvomex.cloudmaintain.R;

/**
 * 头
 */
public class SHeader extends LinearLayout implements View.OnClickListener {
    /**
     * 经典布局
     **/
    private RelativeLayout rlGeneralHead;

    /**
     * 返回
     **/
    private RelativeLayout rlBack;

    /**
     * 只有返回无右侧自定义布局
     **/
    private RelativeLayout rlJustBack;

    /**
     * 返回上一个页面按钮
     **/
    private ImageView ivBack;

    /**
     * 返回上一个页面按钮上文字
     **/
    private TextView tvBack;

    /**
     * 标题
     **/
    private TextView tvTitle;

    /**
     * 右侧菜单的背景
     **/
    private RelativeLayout rlRightMenu;

    /**
     * 右侧菜单的文字
     **/
    private TextView tvRightMenuOnBg;

    /**
     * 右侧菜单背景按钮
     **/
    private Button btnRight;

    /**
     * 右侧菜单
     **/
    private ImageView ivRightMenu;

    /**
     * 第二个右侧菜单
     **/
    private CheckBox ivRightMenuSecond;

    public SHeader(Context context) {
        super(context);
        init();
    }

    public SHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * Inflating with this as the root attaches the layout under the header and returns the header
     * itself, so v is this. The title, back icon and back text then start hidden until a setter
     * shows them.
     */
    public void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.s_header_layout, this);
        assignViews(v);
        tvTitle.setVisibility(View.GONE);
        tvBack.setVisibility(View.GONE);
        ivBack.setVisibility(View.GONE);
    }

    /**
     * Each id must exist in s_header_layout; a missing one leaves its field null, and the listener
     * calls below throw.
     */
    private void assignViews(View v) {
        rlGeneralHead = (RelativeLayout) v.findViewById(R.id.rlGeneralHead);
        rlBack = (RelativeLayout) v.findViewById(R.id.rlBack);
        rlJustBack = (RelativeLayout) v.findViewById(R.id.rlJustBack);
        rlRightMenu = (RelativeLayout) v.findViewById(R.id.rlRightMenu);
        ivBack = (ImageView) v.findViewById(R.id.ivBack);
        tvBack = (TextView) v.findViewById(R.id.tvBack);
        tvTitle = (TextView) v.findViewById(R.id.tv_title);
        tvRightMenuOnBg = (TextView) v.findViewById(R.id.tvRightMenuOnBg);
        btnRight = (Button) v.findViewById(R.id.btn_right);
        ivRightMenu = (ImageView) v.findViewById(R.id.ivRightMenu);
        ivRightMenuSecond = (CheckBox) v.findViewById(R.id.ivRightMenuSecond);

        rlBack.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        ivRightMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // By default, only a click on rlBack reaches the finishing branch. rlJustBack is not given
        // this handler here, and btnRight and ivRightMenu fall to the default case and do nothing
        // until a setter gives them a listener.
        switch (view.getId()) {
            case R.id.rlBack:
            case R.id.rlJustBack:
                ((Activity) getContext()).finish();
                break;
            default:
                break;
        }
    }

    /**
     * 设置返回按钮
     */

    public void setBackButton(int resId, View.OnClickListener listener) {
        // -1 means no icon: it hides ivBack and keeps its old image. A null listener keeps
        // whatever handler rlBack already has, by default the finishing one.
        ivBack.setVisibility(resId != -1 ? View.VISIBLE : View.GONE);
        if (resId != -1) {
            ivBack.setImageResource(resId);

        }
        if (null != listener) {
            rlBack.setOnClickListener(listener);
        }

    }

    /**
     * 设置返回键和文字(区别于setBackButton 返回的布局不再是图标)
     */
    public void setBackButtonWithText(int resId, String text, View.OnClickListener listener) {
        // resId and text only choose between two layouts. When resId is -1 and text is empty or
        // null, both back areas are hidden; otherwise rlJustBack is shown in place of rlBack with
        // the given listener. Neither value is applied to a view.
        if (resId == -1 && TextUtils.isEmpty(text)) {
            rlBack.setVisibility(View.GONE);
            rlJustBack.setVisibility(View.GONE);
        } else {
            rlBack.setVisibility(View.GONE);
            rlJustBack.setVisibility(View.VISIBLE);
            rlJustBack.setOnClickListener(listener);

        }

    }

    public void showBackButton(View.OnClickListener listener) {
        rlBack.setVisibility(View.GONE);
        rlJustBack.setVisibility(View.VISIBLE);
        rlJustBack.setOnClickListener(listener);
    }

    public void setBackButtonWithText(int resId, String text,
                                      boolean isForBackGroundResour,
                                      View.OnClickListener listener) {
        // With isForBackGroundResour true, the resource becomes tvBack's background rather than
        // ivBack's image, though ivBack's visibility still follows resId. tvBack is shown only
        // when text is non-empty.
        tvBack.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        ivBack.setVisibility(resId != -1 ? View.VISIBLE : View.GONE);
        if (resId != -1) {
            if (isForBackGroundResour) {
                tvBack.setBackgroundResource(resId);
            } else {
                ivBack.setImageResource(resId);
            }
        }
        if (null != listener) {
            rlBack.setOnClickListener(listener);
        }
        tvBack.setText(text);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右侧菜单
     */
    public void setRightMenu(int resId, View.OnClickListener listener) {
        ivRightMenu.setVisibility(resId != -1 ? View.VISIBLE : View.GONE);
        if (resId != -1) {
            ivRightMenu.setImageResource(resId);
        }
        if (null != listener) {
            ivRightMenu.setOnClickListener(listener);
        }
    }

    /**
     * 设置右侧第二个菜单
     */
    public void setRightMenuSecond(int resId,
                                   boolean checked,
                                   CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        ivRightMenuSecond.setVisibility(resId != -1 ? View.VISIBLE : View.GONE);
        // The checked state is set before the new listener is attached, so this call does not
        // notify that listener; a listener set earlier is still told if the state changes.
        ivRightMenuSecond.setChecked(checked);
        if (resId != -1) {
            ivRightMenuSecond.setButtonDrawable(resId);
        }
        if (null != onCheckedChangeListener) {
            ivRightMenuSecond.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    public void setRightMenu(int resId, String text, View.OnClickListener listener) {
        // This overload uses the text button btnRight and always makes it visible; with -1 it gets
        // a transparent background, so only the text shows.
        if (resId != -1) {
            btnRight.setBackgroundResource(resId);
        } else {
            btnRight.setBackgroundResource(android.R.color.transparent);
        }
        btnRight.setText(text);
        if (null != listener) {
            btnRight.setOnClickListener(listener);
        }
        btnRight.setVisibility(View.VISIBLE);
    }

    /**
     * 设置菜单文字信息
     */
    public void setTextOnRightMenu(String text, View.OnClickListener listener) {
        // Empty or null text hides the whole text menu, and the listener is attached only when the
        // menu is shown.
        if (!TextUtils.isEmpty(text)) {
            rlRightMenu.setVisibility(View.VISIBLE);
            tvRightMenuOnBg.setText(text);
            rlRightMenu.setOnClickListener(listener);
        } else {
            rlRightMenu.setVisibility(View.GONE);
        }
    }

    /**
     * 设置经典布局头的背景色
     */
    public void setHeadBackGround(int color) {
        // color is a packed ARGB value, not a color resource id, so pass a resolved colour.
        rlGeneralHead.setBackgroundColor(color);
    }

    public View getRightMenu() {
        // Returns the image menu, not btnRight or the text menu.
        return ivRightMenu;
    }


}
