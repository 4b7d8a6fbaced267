/*
 * Shows the user's orders as three tabs (unused, completed and cancelled), chosen by a radio
 * group, each backed by an OrderListFragment placed in the same list_fragment container. A
 * fragment is created the first time its radio button is checked. Later checks only hide the
 * others and show it, so a fragment added once is kept with its state rather than rebuilt.
 * initView runs from both onCreate and onResume; it rebinds the listener each time but checks the
 * first tab only when nothing is checked yet.
 */
package com.zensadex.lalaticket.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.fragment.OrderListFragment;
import com.zensadex.lalaticket.view.BackButton;
import com.zensadex.lalaticket.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class MyOrdersActivity extends BaseActivity {

    /**
     * Each of the three tab fragments stays null until its tab is first checked, so the non-null
     * ones are exactly those already added to the container, which hideFragments relies on.
     */
    private OrderListFragment unuseListFragment;
    private OrderListFragment usedOrders;
    private OrderListFragment cancelledListFragment;
    private TextView title_text;
    private BackButton btn_title_left;
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private ArrayList<OrderListFragment> fragmentList;
    private int currentColor = 0;
    private Drawable oldBackground = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab fragments are made anew by the radio check below, so none is restored.
        super.onCreate(null);
        setContentView(R.layout.my_order_layout);
        initView();
    }



    /**
     * Looks up the title bar and radio group and installs the tab listener. Because it runs again
     * on every onResume, it replaces the listener with an equivalent one over the same fields, and
     * the fragments already added are reused rather than added a second time.
     */
    private void initView() {
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("我的订单");
        btn_title_left = (BackButton) findViewById(R.id.btn_title_left);
        btn_title_left.setVisibility(View.VISIBLE);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentManager fm = getSupportFragmentManager();
                // 开启Fragment事务
                FragmentTransaction transaction = fm.beginTransaction();
                // Every branch hides all existing tabs first, then either adds a new fragment or
                // shows the kept one, so only the chosen list is visible after commit. For
                // example, the first check of completed hides unused and adds usedOrders; checking
                // unused again hides both and shows unused. Any other id matches no case and
                // commits an empty transaction.
                switch (checkedId) {
                    case R.id.radio_unuse:
                        hideFragments(transaction);
                        if (unuseListFragment == null) {
                            // 如果fragment为空，则创建一个并添加到界面上
                            unuseListFragment = OrderListFragment.newInstance("未使用", "1");
                            transaction.add(R.id.list_fragment, unuseListFragment);
                        } else {
                            // 如果以前添加过，直接显示出来
                            transaction.show(unuseListFragment);
                        }
                        break;
                    case R.id.radio_completed:
                        hideFragments(transaction);
                        if (usedOrders == null) {
                            // 如果fragment为空，则创建一个并添加到界面上
                            usedOrders = OrderListFragment.newInstance("已完成", "2");
                            transaction.add(R.id.list_fragment, usedOrders);
                        } else {
                            // 如果以前添加过，直接显示出来
                            transaction.show(usedOrders);
                        }
                        break;
                    case R.id.radio_cancelled:
                        hideFragments(transaction);
                        if (cancelledListFragment == null) {
                            cancelledListFragment = OrderListFragment.newInstance("已取消", "3");
                            transaction.add(R.id.list_fragment, cancelledListFragment);
                        } else {
                            transaction.show(cancelledListFragment);
                        }
                        break;
                }
                // 记得要commit
                transaction.commit();
            }
        });
        // Only a screen with no tab checked yet starts on the first one; a resume keeps the user's tab.
        if (radioGroup.getCheckedRadioButtonId() == View.NO_ID) {
            ((RadioButton) findViewById(R.id.radio_unuse)).setChecked(true);
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        initView();
    }
    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */

    private void hideFragments(FragmentTransaction transaction) {
        if (unuseListFragment != null) {
            transaction.hide(unuseListFragment);
        }
        if (usedOrders != null) {
            transaction.hide(usedOrders);
        }
        if (cancelledListFragment != null) {
            transaction.hide(cancelledListFragment);
        }

    }


}
