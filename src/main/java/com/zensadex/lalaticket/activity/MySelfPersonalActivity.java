/*
 * Shows the signed-in user's personal center: a name and avatar fetched from the server, plus tap
 * targets that open other screens, a chat room or a customer-service chat. Send() runs once from
 * initView and fills the seven profile string fields, which the personal-info tap later passes as
 * extras to PersonalMessageActivity. seach() runs on every onResume, reloads the avatar and keeps
 * its raw URL in urlImage for the avatar screen. Logging out clears the stored token after a
 * confirmation dialog, and leaving the app takes two back presses.
 */
package com.zensadex.lalaticket.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.zensadex.lalaticket.LalaticketApplication;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.net.VolleyAquire;
import com.zensadex.lalaticket.utils.CloseActivityClass;
import com.zensadex.lalaticket.utils.DataHelper;
import com.zensadex.lalaticket.utils.ToastUtil;
import com.zensadex.lalaticket.utils.Utils;
import com.zensadex.lalaticket.view.BackButton;
import com.zensadex.lalaticket.view.CircularImage;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.json.JSONObject;

//个人中心
public class MySelfPersonalActivity extends Activity implements View.OnClickListener {
    //退出
    private ImageView iv_zhuxiao;

    /**
     * Built by the instance initializer below, so it is ready before onCreate; both network
     * callbacks reuse it for the avatar, which falls back to the default head image when the URI
     * is empty or loading fails.
     */
    private DisplayImageOptions options;
    private TextView title_text;
    private BackButton btn_back;
    private LinearLayout ll_myself;
    private RelativeLayout bt_alter_phone, bt_alter_username, bt_alter_address, bt_alter_mail, myselfe_collection;
    private LinearLayout tv_quest, tv_community;//在线询问、圈子
    private View tv_homepage;//首页
    private CircularImage image;//照片
    private TextView name;//名字
    /**
     * Raw "image" value from the last seach() response, which may be relative; it stays null until
     * that response arrives and is passed unchanged to the avatar screen.
     */
    private String urlImage;
    private RelativeLayout getbackmoney;//查询提现
    private RelativeLayout myorder;//我的订单
    private RelativeLayout mymessage;//个人资料
    private RelativeLayout myselfe_money;//钱包
    private LinearLayout tv_poctick;

    /**
     * Filled only by a successful Send() response; until then each is null, so opening personal
     * info early passes null extras.
     */
    private String tv_cardnumber, tv_mail, tv_telphone, tv_weixin, tv_name, tv_cardtype, tv_professional;

    {
        // Caches in memory and on disk and clears the view before each load, so a stale avatar is
        // not shown while a new one loads.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.touxiang_03)
                .showImageOnFail(R.drawable.touxiang_03)
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there reads from it.
        setContentView(R.layout.activity_myselfpersonal);
        initView();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("个人中心");
        btn_back = (BackButton) findViewById(R.id.btn_title_left);
        // The title bar's back button is hidden here; back presses are handled by onBackPressed
        // instead.
        btn_back.setVisibility(View.GONE);
        iv_zhuxiao = (ImageView) findViewById(R.id.iv_zhuxiao);
        iv_zhuxiao.setOnClickListener(this);

        image = (CircularImage) findViewById(R.id.myself_image);
        image.setOnClickListener(this);
        // Marks the "myself" entry as the current one by swapping its icon and setting its label
        // to the opaque ARGB color 0xff1EA9B9.
        findViewById(R.id.ib_myself).setBackgroundDrawable(getResources().getDrawable(R.drawable.myself));
        ((TextView) findViewById(R.id.tv_myself)).setTextColor(0xff1EA9B9);

        name = (TextView) findViewById(R.id.myself_name);
        //个人资料
        ll_myself = (LinearLayout) findViewById(R.id.ll_myself);
        ll_myself.setOnClickListener(this);

        //在线询问
        tv_quest = (LinearLayout) findViewById(R.id.ll_quest);
        tv_quest.setOnClickListener(this);
        //首页
        tv_homepage = (TextView) findViewById(R.id.tv_homepage);
        tv_homepage.setOnClickListener(this);
        //圈子
        tv_community = (LinearLayout) findViewById(R.id.ll_community);
        tv_community.setOnClickListener(this);
        //我的收藏
        myselfe_collection = (RelativeLayout) findViewById(R.id.myselfe_collection);
        myselfe_collection.setOnClickListener(this);
        //查询提现
        getbackmoney = (RelativeLayout) findViewById(R.id.getbackmoney);
        getbackmoney.setOnClickListener(this);
        //我的订单
        myorder = (RelativeLayout) findViewById(R.id.myorder);
        myorder.setOnClickListener(this);
        //我的个人信息
        mymessage = (RelativeLayout) findViewById(R.id.mymessage);
        mymessage.setOnClickListener(this);
        //钱包
        myselfe_money = (RelativeLayout) findViewById(R.id.myselfe_money);
        myselfe_money.setOnClickListener(this);

        tv_poctick = (LinearLayout) findViewById(R.id.ll_poctick);
        tv_poctick.setOnClickListener(this);

        //个人信息
        Send();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so on first display both requests load the avatar.
        seach();
    }

    @Override
    public void onClick(View v) {
        // Each case matches a listener registered in initView; unknown ids fall to default and do
        // nothing.
        switch (v.getId()) {
            case R.id.myselfe_collection:
                Intent myselfe_collection = new Intent(this, MyCollectionActivity.class);
                startActivity(myselfe_collection);
                break;
            case R.id.iv_zhuxiao:
                logout();
                break;
            case R.id.myselfe_money://钱包
                Intent intent = new Intent(MySelfPersonalActivity.this, GetMoneyTobankActivity.class);
                startActivity(intent);
                break;
            case R.id.mymessage://个人信息
                Intent mymessage = new Intent(this, PersonalMessageActivity.class);
                // Values come from the fields Send() filled; keys match the field names.
                mymessage.putExtra("tv_cardnumber", tv_cardnumber);
                mymessage.putExtra("tv_mail", tv_mail);
                mymessage.putExtra("tv_telphone", tv_telphone);
                mymessage.putExtra("tv_weixin", tv_weixin);
                mymessage.putExtra("tv_name", tv_name);
                mymessage.putExtra("tv_cardtype", tv_cardtype);
                mymessage.putExtra("tv_professional", tv_professional);
                startActivity(mymessage);
                break;
            case R.id.myorder://我的订单
                Intent myorder = new Intent(this, MyOrdersActivity.class);
                startActivity(myorder);
                break;
            case R.id.getbackmoney://查询提现
                Intent getbackmoney = new Intent(this, GetMoneyActivity.class);
                startActivity(getbackmoney);
                break;
            case R.id.myself_image://图片
                Intent intent2 = new Intent(MySelfPersonalActivity.this, PersonMessageimageActivity.class);
                // The "stype" extra is the fixed string "userName", and urlImage is the raw,
                // possibly relative, server path.
                intent2.putExtra("stype", "userName");
                intent2.putExtra("urlImage", urlImage);
                startActivity(intent2);
                break;

            case R.id.tv_homepage:
                Intent intent1 = new Intent(this, MainActivity.class);
                startActivity(intent1);
                // Finishing after starting MainActivity removes this screen from the back stack,
                // so back from the home screen does not return here.
                finish();
                break;
            case R.id.ll_community:
                // Opens the RongIM chat room with the fixed id "9527" and the title "社    区".
                RongIM.getInstance().startConversation(this, Conversation.ConversationType.CHATROOM, "9527", "社    区");
                break;
            case R.id.ll_quest:
                // Opens the RongIM customer-service chat with a fixed service id and the title
                // "在线提问".
                RongIM.getInstance().startCustomerServiceChat(this, "KEFU1441611292033", "在线提问");
                break;
            case R.id.ll_poctick:
                Intent poctick = new Intent(this, MyPurseActvity.class);
                startActivity(poctick);
                // This screen is finished here as well, so it is not kept under the purse screen.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Nothing changes until the positive button is pressed; "取消" has a null listener and only
     * dismisses the dialog.
     */
    public void logout() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(MySelfPersonalActivity.this).setTitle("提示")
                .setMessage("确认退出？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Overwrites the stored token with an empty string rather than removing
                        // the key, then opens LoginActivity and finishes this screen.
                        DataHelper.getInstance(LalaticketApplication.app).putString("token", "");
                        Intent intent1 = new Intent(MySelfPersonalActivity.this, LoginActivity.class);
                        startActivity(intent1);
                        finish();
                    }
                });
        dialog.setNegativeButton("取消", null).show();

    }


    /**
     * Requests the full profile; only a response whose "code" string equals "true" updates the
     * fields, the name view and the avatar, and any other code shows the server's "msg".
     */
    private void Send() {
        VolleyAquire.PersonMesage(new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (response.optString("code").equals("true")) {
                    JSONObject data = response.optJSONObject("data");
                    // Prints the data object to standard output.
                    System.out.println("个人信息" + data);
                    // A missing or non-object "data" gives null from optJSONObject, and then the
                    // fields keep their previous values.
                    if (null != data) {

                        tv_cardnumber = data.optString("cardNo");

                        tv_mail =
                                data.optString("mail");

                        tv_telphone = data.optString("phone");

                        tv_weixin = data.optString("weixin");

                        tv_name = data.optString("name");

                        tv_cardtype = data.optString("cardType");

                        tv_professional = data.optString("professional");
                        name.setText(tv_name);
                        if (data.optString("image").indexOf("http") != -1) {
                            ImageLoader.getInstance().displayImage(data.optString("image"), image, options);
                        } else {
                            ImageLoader.getInstance().displayImage(
                                    Utils.getFullUrl(data.optString("image")), image, options);
                        }
                    }
                } else {
                    ToastUtil.showShort(MySelfPersonalActivity.this,
                            response.optString("msg"));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors from Volley only show a short toast; the fields are left
                // unchanged.
                ToastUtil.showShort(getBaseContext(), "请求失败");
            }
        });
    }


    /**
     * Counts back presses; it resets only after the second press, so there is no time window and
     * two presses any time apart exit.
     */
    private int clicknum;

    @Override
    public void onBackPressed() {
        clicknum++;

        if (clicknum == 1) {
            // First press only warns.
            ToastUtil.showShort(getBaseContext(), "再按一次离开拉拉票");
        }
        if (2 == clicknum) {

            // Second press hands exiting to CloseActivityClass.exitClient and resets the counter
            // for the next time.
            CloseActivityClass.exitClient(this);
            clicknum = 0;
        }

    }

    /**
     * Reads only the "image" value from the personal endpoint, stores its raw form in urlImage and
     * shows it with the same absolute-or-relative rule as Send().
     */
    public void seach() {
        VolleyAquire.personal(new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (response.optString("code").equals("true")) {
                    JSONObject data = response.optJSONObject("data");
                    if (null != data) {
                        urlImage = data.optString("image");

                        if (data.optString("image").indexOf("http") != -1) {
                            ImageLoader.getInstance().displayImage(data.optString("image"), image, options);
                        } else {
                            ImageLoader.getInstance().displayImage(Utils.getFullUrl(data.optString("image")), image, options);
                        }
                    }
                } else {
                    ToastUtil.showShort(MySelfPersonalActivity.this, response.optString("msg"));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShort(MySelfPersonalActivity.this, "请求失败！");
            }
        });

    }

}
