/*
 * Wallet screen that shows the user's avatar and name, today's income, historical income and
 * balance, along with a row of navigation entries. initui binds the views and starts two network
 * requests, one for the profile and one for the balance figures. It fills the income views from
 * static fields that keep the last fetched figures, so a new instance shows them before its own
 * request answers. The balance callback updates both those static fields and the views. The
 * withdraw button reads the static balance to decide whether to open the withdrawal screen, and
 * two back presses leave the app.
 */
package com.zensadex.lalaticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.net.VolleyAquire;
import com.zensadex.lalaticket.utils.CloseActivityClass;
import com.zensadex.lalaticket.utils.ToastUtil;
import com.zensadex.lalaticket.utils.Utils;
import com.zensadex.lalaticket.view.BackButton;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPurseActvity extends Activity implements View.OnClickListener {
    private RelativeLayout bt_mypurse;
    private TextView title_text;
    private BackButton btn_back;
    private ImageView iv_merchant_photo;// 显示个人头像
    private TextView tv_personname;// 用户名
    private LinearLayout ll_myself;
    private LinearLayout tv_quest;
    private TextView tv_homepage;
    private LinearLayout tv_community;// 社区
    private LinearLayout tv_poctick;
    private LinearLayout ib_ticket,ib_followup,ib_visa,ib_shop;
    private String tv_blance;
    private TextView tv_datecome, tv_oldcome, tv_allblance;// 当日到账，历史到账,总额
    /**
     * Static, so they are shared by every instance in the process: they are null until the first
     * successful balance response and afterwards hold the last strings received.
     */
    private static String lv_datecome, lv_oldcome, lv_allblance;// 全局变量
    /**
     * Avatar loading options: the touxiang_03 drawable is shown when the image URL is empty or
     * loading fails, and the view is reset before each load.
     */
    private DisplayImageOptions options =new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
            .showImageForEmptyUri(R.drawable.touxiang_03)
            .showImageOnFail(R.drawable.touxiang_03).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypurse);
        initui();

    }

    private void initui() {
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("我的钱包");
        btn_back = (BackButton) findViewById(R.id.btn_title_left);
        btn_back.setVisibility(View.GONE);
        bt_mypurse = (RelativeLayout) findViewById(R.id.bt_mypurse);
        bt_mypurse.setOnClickListener(this);

        iv_merchant_photo = (ImageView) findViewById(R.id.im_purse_image);
        tv_personname = (TextView) findViewById(R.id.im_purse_name);
        this.Send();
        this.blancemessage();
        ll_myself = (LinearLayout) findViewById(R.id.ll_myself);
        ll_myself.setOnClickListener(this);
        tv_quest = (LinearLayout) findViewById(R.id.ll_quest);
        tv_quest.setOnClickListener(this);
        tv_homepage = (TextView)findViewById(R.id.tv_homepage);
        tv_homepage.setOnClickListener(this);
        tv_community = (LinearLayout) findViewById(R.id.ll_community);
        tv_community.setOnClickListener(this);
        tv_poctick = (LinearLayout) findViewById(R.id.ll_poctick);
        // Marks the wallet entry with the wallet drawable and its own text colour; its click
        // listener is set, but onClick has no case for it, so tapping it does nothing.
        findViewById(R.id.ib_poctick).setBackgroundDrawable(getResources().getDrawable(R.drawable.wallet));
        ((TextView)findViewById(R.id.tv_poctick)).setTextColor(0xff1ea9b9);
        tv_poctick.setOnClickListener(this);
        tv_datecome = (TextView) findViewById(R.id.tv_today_income);
        tv_oldcome = (TextView) findViewById(R.id.tv_history_income);
        tv_allblance = (TextView) findViewById(R.id.tv_allblance);
        // These show the cached static figures; on the first launch in the process they are null,
        // which a TextView shows as empty text.
        tv_datecome.setText(lv_datecome);
        tv_oldcome.setText(lv_oldcome);
        tv_allblance.setText(lv_allblance);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_mypurse:
                Intent intent = new Intent(this, BalancebringActivity.class);
                // Withdrawal opens only when a balance has been received and it is strictly above
                // 100: "150.5" opens the screen, while "100" or a balance not yet loaded shows the
                // toast instead.
                if (lv_allblance != null && Double.parseDouble(lv_allblance) > 100)
                {
                    startActivity(intent);
                }else{
                    ToastUtil.showShort(getBaseContext(), "提现金额不能少于100元");
                }
                break;
            case R.id.ll_quest:
                RongIM.getInstance().startCustomerServiceChat(this,
                        "KEFU1441611292033", "在线提问");
                break;
            case R.id.ll_myself:
                // The profile and home entries replace this screen by finishing it, while the
                // question and community entries open chats on top of it.
                Intent intents = new Intent(this,
                        MySelfPersonalActivity.class);
                startActivity(intents);
                finish();
                break;
            case R.id.ll_community:
                RongIM.getInstance().startConversation(
                        this, Conversation.ConversationType.CHATROOM,"9527", "社    区");
                break;
            case R.id.tv_homepage:
                Intent inten = new Intent(this, MainActivity.class);
                startActivity(inten);
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Counts back presses for the exit gesture: the first press shows a hint and the second exits
     * and resets it. Since it is reset only on exit, there is no time limit between the two
     * presses.
     */
    private int clicknum;

    @Override
    public void onBackPressed() {
        clicknum++;
        if (clicknum == 1) {
            ToastUtil.showShort(getBaseContext(), "再按一次离开拉拉票");
        }
        if (2 == clicknum) {
            CloseActivityClass.exitClient(this);
            clicknum = 0;
        }
    }

    /**
     * 获取余额信息
     */
    public void blancemessage() {
        // The server signals success with the string "true" in code; otherwise its msg is shown as
        // a toast.
        VolleyAquire.BlanceMesage(new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                if(response.optString("code")
                        .equals("true")){
                    JSONObject data = response.optJSONObject("data");
                    if(data != null){
                        System.out.println("" + data);
                        // getString throws when a key is missing, so the three static fields are
                        // assigned in order up to the missing one. With no userBalance, for
                        // example, today's and history income are cached but no view is updated,
                        // since the setText calls come after.
                        try {
                            lv_datecome = data.getString("todayUserIncome");
                            lv_oldcome = data.getString("userIncome");
                            lv_allblance = data.getString("userBalance");
                            System.out.println("" + data.optString("userName"));
                            tv_datecome.setText(lv_datecome);
                            tv_oldcome.setText(lv_oldcome);
                            tv_allblance.setText(lv_allblance);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    ToastUtil.showShort(MyPurseActvity.this,response.optString("msg"));
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShort(MyPurseActvity.this, "请求失败");
            }
        });
    }

    private void Send() {
        // Loads the name and avatar. An image value containing "http" anywhere is used as the URL
        // as it stands; any other value goes through Utils.getFullUrl first.
        VolleyAquire.PersonMesage(new Response.Listener<JSONObject>() {

            private String tv_name;
            @Override
            public void onResponse(JSONObject response) {
                if(response.optString("code").equals("true")){
                    JSONObject data = response.optJSONObject("data");
                    System.out.println("个人信息"+data);
                    if(data != null){
                        tv_name = data.optString("name");
                        tv_personname.setText(tv_name);
                        if(data.optString("image").indexOf("http") != -1){
                            ImageLoader.getInstance().displayImage(data.optString("image"),iv_merchant_photo,options);
                        }else {
                            ImageLoader.getInstance().displayImage(Utils.getFullUrl(data.optString("image")),iv_merchant_photo,options);
                        }
                    }
                } else{
                    ToastUtil.showShort(MyPurseActvity.this,response.optString("msg"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShort(getBaseContext(), "请求失败");
            }
        });
    }

    /**
     * Reloads only the avatar through the personal request, with the same URL rule as Send.
     */
    public void seach () {
        VolleyAquire.personal(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(response.optString("code").equals("true")){
                    JSONObject data = response.optJSONObject("data");
                    if(data != null){
                        if(data.optString("image").indexOf("http") != -1){
                            ImageLoader.getInstance().displayImage(data.optString("image"),iv_merchant_photo,options);
                        }else {
                            ImageLoader.getInstance().displayImage(Utils.getFullUrl(data.optString("image")),iv_merchant_photo,options);
                        }
                    }
                } else{
                    ToastUtil.showShort(MyPurseActvity.this,response.optString("msg"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShort(MyPurseActvity.this, "请求失败！");
            }
        });
    }

}
