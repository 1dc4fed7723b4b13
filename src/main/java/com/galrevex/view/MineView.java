/*
 * Shows a profile screen inside a React Native host: a header with avatar, nickname, invite code,
 * coin count and cash balance, above a list of nine reward tasks. The rows come from parallel
 * static arrays indexed 0 to 8. initRecyclerView builds rows from their current values and then
 * calls getData, which fetches the user record, rewrites tag and some titles, and rebuilds the
 * rows and header. Header views, the adapter and the React context are static, so the static
 * network methods act on the most recently built view. Each row's button reads the row's tag to
 * pick its look and its type to pick an action, and every claim goes through award, which
 * refreshes through getData.
 */
package com.galrevex.view;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.lzy.okgo.OkGo;
import com.galrevex.R;
import com.galrevex.UrlConf;
import com.galrevex.activity.BindInvitationCodeActivity;
import com.galrevex.activity.CashActivity;
import com.galrevex.activity.LoginActivity;
import com.galrevex.activity.SettingActivity;
import com.galrevex.base.BaseViewHolder;
import com.galrevex.base.JsonCallBack;
import com.galrevex.base.RecyclerArrayAdapter;
import com.galrevex.bean.BaseBean;
import com.galrevex.bean.TaskListBean;
import com.galrevex.bean.UserBean;
import com.galrevex.rn.RnToastModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

public class MineView extends LinearLayout {
    /**
     * Filled by MineView$$ViewBinder during ButterKnife.bind in the constructor. The host attaches
     * their clicks through tosetting and tocash.
     */
    @Bind(R.id.recyclerview)
    RnRecyclerView recyclerview;
    @Bind(R.id.setting)
    ImageView setting;
    @Bind(R.id.to_cash)
    TextView to_cash;
    /**
     * These header views are static and reassigned by each constructor, so getData's callback
     * updates whichever MineView was built last.
     */
    private static ImageView head;
    private static TextView invitation_code;
    private static TextView sports_coin;
    private static TextView cash_money;
    private static TextView name;
    /**
     * Created in initRecyclerView before its getData call, so the first response always finds an
     * adapter to clear and refill.
     */
    private static MineAdapter mineAdapter;
    /**
     * img, msg, title, tag and type are parallel, nine entries each, and index i of every array
     * describes row i. For example, index 2 pairs the video icon and hint with the "(1/5)" title,
     * tag 1 and type 3.
     */
    private static int[] img = {R.mipmap.icon_wechat, R.mipmap.icon_phone, R.mipmap.icon_video, R.mipmap.icon_share, R.mipmap.icon_fill, R.mipmap.icon_remind, R.mipmap.icon_sport, R.mipmap.icon_friend, R.mipmap.icon_money};
    /**
     * The empty entries at indexes 0 and 1 make the adapter hide the hint line for those two rows.
     */
    private static String[] msg = {"", "", "海量视频，可以赚运动币", "分享到微信群，成功几率更高哦", "填写您邀请的人邀请码", "每日提醒签到赚运动币", "团队级别越高，运动币越多", "邀请好友，奖励无上限", "提现到红包，零钱花不完"};
    /**
     * Set by initRecyclerView. Every network call uses it as the request tag and to reach the
     * current activity, and getData's callback also uses it to resolve the text styles.
     */
    private static ThemedReactContext mcontext;
    /**
     * Shown until the user record reports is_bind 1 for the account binding behind row 0.
     * toBind_wx attaches its click.
     */
    private static TextView bind_wx;

    public MineView(Context context) {
        super(context);
        // Inflates with attachToRoot true, so the returned view is this layout itself and the
        // lookups below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_mine, this, true);
        // Must run after inflation so that the binder's required views exist.
        ButterKnife.bind(this, view);
        head = view.findViewById(R.id.head);
        invitation_code = view.findViewById(R.id.invitation_code);
        sports_coin = view.findViewById(R.id.sports_coin);
        cash_money = view.findViewById(R.id.cash_money);
        name = view.findViewById(R.id.name);
        bind_wx = view.findViewById(R.id.bind_wx);
    }

    /**
     * getData rewrites title and tag. Their values therefore outlive any single view and are
     * shared by every instance.
     */
    private static String[] title = {"绑定微信号", "绑定手机号", "看看创意视频（1/5)", "每日分享（0/2）", "填写邀请码", "开启签到提醒", "每日运动（0/5）", "邀请好友", "完成第一笔提现"};
    /**
     * Tag 2 shows the claim button, 1 the go-do button, and any other value the done state.
     * getData never changes indexes 5 and 7, so the reminder row stays done and the invite row
     * stays go-do.
     */
    private static int[] tag = {1, 1, 1, 1, 1, 0, 1, 1, 1};
    /**
     * Action codes read by the click handler. Each bean keeps its own code, so sorting the rows
     * does not disturb dispatch.
     */
    private static int[] type = {1, 2, 3, 4, 5, 6, 7, 8, 9};

    /**
     * Stores the static context that getData checks, so nothing is fetched before this runs. The
     * default rows are shown first, then live state is requested.
     */
    public void initRecyclerView(ThemedReactContext context) {
        mcontext = context;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setHasFixedSize(true);
        // Nested scrolling is off, so the list does not join a parent's nested scroll.
        recyclerview.setNestedScrollingEnabled(false);
        mineAdapter = new MineAdapter(context);
        recyclerview.setAdapter(mineAdapter);
        // Builds rows from the arrays as they stand. Because the arrays are static, a view created
        // after an earlier getData starts from the last fetched tags and titles.
        final List<TaskListBean> list = new ArrayList<>();
        for (int i = 0; i < img.length; i++) {
            TaskListBean bean = new TaskListBean();
            bean.setImg(img[i]);
            bean.setTitle(title[i]);
            bean.setMsg(msg[i]);
            bean.setTag(tag[i]);
            bean.setType(type[i]);
            list.add(bean);
        }
        // Orders rows by TaskListBean's own comparison, so a row's screen position need not match
        // its array index.
        Collections.sort(list);
        mineAdapter.addAll(list);
        mineAdapter.notifyDataSetChanged();
        getData();
    }

    public static void getData() {
        // Without a context from initRecyclerView there is no tag or activity for the request, so
        // nothing is fetched.
        if (mcontext == null) {
            return;
        }
        // GET of the user record with the saved token, tagged with mcontext so that OkGo groups
        // the request under that context.
        OkGo.<UserBean>get(UrlConf.USER).params("token", ToolFile.getString("token")).tag(mcontext).execute(new JsonCallBack<UserBean>(mcontext.getCurrentActivity()) {
            @Override
            public void onSucces(UserBean userBean, Call call, String response) {
                // Row 0: bound with the reward taken gives 0, bound but not yet claimed gives 2,
                // and anything else gives 1.
                if (userBean.getData().getTask_info().getWechat().getIs_bind() == 1 && userBean.getData().getTask_info().getWechat().getState() == 1) {
                    tag[0] = 0;//已领取
                } else if (userBean.getData().getTask_info().getWechat().getIs_bind() == 1 && userBean.getData().getTask_info().getWechat().getState() == 0) {
                    tag[0] = 2;//领取
                } else {
                    tag[0] = 1; //去完成
                }
                // Row 2 compares num as a string. With state 0, num "3" gives the title "(3/5)"
                // and tag 1, while num "5" gives tag 2. State 1 fixes the title at "(5/5)"
                // whatever num is.
                if (userBean.getData().getTask_info().getWatch_advert().getState() == 1) {
                    title[2] = "看看创意视频（5/5)";
                    tag[2] = 0;//已完成
                } else if (userBean.getData().getTask_info().getWatch_advert().getNum().equals("5")) {
                    title[2] = "看看创意视频（" + userBean.getData().getTask_info().getWatch_advert().getNum() + "/5)";
                    tag[2] = 2;//领取
                } else {
                    title[2] = "看看创意视频（" + userBean.getData().getTask_info().getWatch_advert().getNum() + "/5)";
                    tag[2] = 1;//去完成
                }
                // Row 3 compares num as a number against 2, and every branch shows the server's
                // count in the title.
                if (userBean.getData().getTask_info().getShare().getState() == 1) {
                    title[3] = "每日分享（" + userBean.getData().getTask_info().getShare().getNum() + "/2）";
                    tag[3] = 0;//已完成
                } else if (userBean.getData().getTask_info().getShare().getNum() == 2) {
                    title[3] = "每日分享（" + userBean.getData().getTask_info().getShare().getNum() + "/2）";
                    tag[3] = 2;//领取
                } else {
                    title[3] = "每日分享（" + userBean.getData().getTask_info().getShare().getNum() + "/2）";
                    tag[3] = 1;//去完成
                }
                // Row 4 becomes claimable once be_invited is 1 and state is still 0.
                if (userBean.getData().getTask_info().getInvited().getState() == 1) {
                    tag[4] = 0;//已完成
                } else if (userBean.getData().getTask_info().getInvited().getState() == 0 && userBean.getData().getTask_info().getInvited().getBe_invited() == 1) {
                    tag[4] = 2;//领取
                } else {
                    tag[4] = 1;//去完成
                }
                // Row 6 follows row 2's pattern: a string match on "5" and the count copied into
                // the title.
                if (userBean.getData().getTask_info().getApp_sport().getState() == 1) {
                    title[6] = "每日运动（" + userBean.getData().getTask_info().getApp_sport().getNum() + "/5）";
                    tag[6] = 0;//已完成
                } else if (userBean.getData().getTask_info().getApp_sport().getNum().equals("5")) {
                    title[6] = "每日运动（" + userBean.getData().getTask_info().getApp_sport().getNum() + "/5）";
                    tag[6] = 2;//领取
                } else {
                    title[6] = "每日运动（" + userBean.getData().getTask_info().getApp_sport().getNum() + "/5）";
                    tag[6] = 1;//去完成
                }
                // Rows 1 and 8 use the same three-way rule as row 4, keyed on is_bind and
                // has_withdraw.
                if (userBean.getData().getTask_info().getBind_phone().getState() == 1) {
                    tag[1] = 0;//已完成
                } else if (userBean.getData().getTask_info().getBind_phone().getState() == 0 && userBean.getData().getTask_info().getBind_phone().getIs_bind() == 1) {
                    tag[1] = 2;//领取
                } else {
                    tag[1] = 1;//去完成
                }
                if (userBean.getData().getTask_info().getWithdraw().getState() == 1) {
                    tag[8] = 0;//已完成
                } else if (userBean.getData().getTask_info().getWithdraw().getState() == 0 && userBean.getData().getTask_info().getWithdraw().getHas_withdraw() == 1) {
                    tag[8] = 2;//领取
                } else {
                    tag[8] = 1;//去完成
                }
                // Rebuilds and re-sorts the rows from the updated arrays, the same way
                // initRecyclerView does, instead of editing beans in place.
                mineAdapter.clear();
                final List<TaskListBean> list = new ArrayList<>();
                for (int i = 0; i < img.length; i++) {
                    TaskListBean bean = new TaskListBean();
                    bean.setImg(img[i]);
                    bean.setTitle(title[i]);
                    bean.setMsg(msg[i]);
                    bean.setTag(tag[i]);
                    bean.setType(type[i]);
                    list.add(bean);
                }
                Collections.sort(list);
                mineAdapter.addAll(list);
                mineAdapter.notifyDataSetChanged();
                // Nickname, invite code and avatar come from ToolFile storage, not from this
                // response.
                name.setText(ToolFile.getString("nick_name"));
                invitation_code.setText("邀请码:" + ToolFile.getString("invite_code"));
                // A null or empty avatar falls back to the bundled head image.
                if (!TextUtils.isEmpty(ToolFile.getString("avatar"))) {
                    GlideImageLoader.setRoundImage(ToolFile.getString("avatar"), head);
                } else {
                    GlideImageLoader.setRoundImage(R.mipmap.head, head);
                }
                sports_coin.setText(userBean.getData().getAccount_info().getGold_amount());
                if (!TextUtils.isEmpty(userBean.getData().getAccount_info().getWithdraw_amount())) {
                    // The "￥" sign gets style0 over index 0 and the amount gets style1 over the
                    // rest. For "12.50" the string is 6 chars, so the spans are 0 to 1 and 1 to 6.
                    SpannableString spannableString = new SpannableString("￥" + userBean.getData().getAccount_info().getWithdraw_amount());
                    spannableString.setSpan(new TextAppearanceSpan(mcontext, R.style.style0), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new TextAppearanceSpan(mcontext, R.style.style1), 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    cash_money.setText(spannableString, TextView.BufferType.SPANNABLE);

                } else {
                    // An empty or null amount shows "￥0" with the same two spans.
                    SpannableString spannableString = new SpannableString("￥0");
                    spannableString.setSpan(new TextAppearanceSpan(mcontext, R.style.style0), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new TextAppearanceSpan(mcontext, R.style.style1), 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    cash_money.setText(spannableString, TextView.BufferType.SPANNABLE);
                }
                if (userBean.getData().getTask_info().getWechat().getIs_bind() == 1) {
                    bind_wx.setVisibility(GONE);
                } else {
                    bind_wx.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * The host must call this after construction, and until then the gear icon does nothing.
     * FLAG_ACTIVITY_NEW_TASK is needed because the given context may not be an Activity.
     */
    public void tosetting(final Context context) {
        setting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Same pattern as tosetting, opening CashActivity instead.
     */
    public void tocash(final Context context) {
        to_cash.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Starts the same RnToastModule login as row type 1 with tag 1, passing "mine" as its first
     * argument.
     */
    public void toBind_wx(final Context context) {
        bind_wx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RnToastModule.wx_login("mine");
            }
        });
    }

    /**
     * Reports a finished video for the daily task, then refreshes so that row 2's count and tag
     * follow the server. It dereferences mcontext unchecked, so initRecyclerView must run first.
     */
    public static void video_complete() {
        OkGo.<BaseBean>post(UrlConf.REPORT).params("token", ToolFile.getString("token")).params("place", "day-task").tag(mcontext).execute(new JsonCallBack<BaseBean>(mcontext.getCurrentActivity()) {
            @Override
            public void onSucces(BaseBean baseBean, Call call, String response) {
                getData();
            }
        });
    }

    /**
     * Records a share, then refreshes so that row 3's count and tag follow the server. Like
     * video_complete, it needs mcontext set.
     */
    public static void share() {
        OkGo.<BaseBean>get(UrlConf.SHARE).params("token", ToolFile.getString("token")).tag(mcontext).execute(new JsonCallBack<BaseBean>(mcontext.getCurrentActivity()) {
            @Override
            public void onSucces(BaseBean baseBean, Call call, String response) {
                getData();
            }
        });
    }

    /**
     * Claims the reward for the named task type. Only the success callback is used, and the new
     * tags arrive through getData.
     */
    public static void award(final String type) {
        // The adapter passes type as one of wechat, bind_phone, watch_advert, share, invited,
        // app_sport or withdraw.
        OkGo.<BaseBean>post(UrlConf.AWARD).params("token", ToolFile.getString("token")).params("type", type).tag(mcontext).execute(new JsonCallBack<BaseBean>(mcontext.getCurrentActivity()) {
            @Override
            public void onSucces(BaseBean baseBean, Call call, String response) {
                getData();
            }
        });
    }

    /**
     * Inner adapter that calls the outer static award. Its own mcontext shadows the outer field
     * and holds the context passed in from initRecyclerView.
     */
    public class MineAdapter extends RecyclerArrayAdapter {
        private ThemedReactContext mcontext;

        public MineAdapter(ThemedReactContext context) {
            super(context);
            mcontext = context;
        }

        @Override
        public BaseViewHolder OnRCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder<TaskListBean>(parent, R.layout.item_task) {
                @Override
                public void setData(final TaskListBean item, final int position) {
                    holder.setBackgroundResource(R.id.icon, item.getImg());
                    holder.setText(R.id.name, item.getTitle());
                    // An empty msg hides the hint line and also clears its text, so a reused
                    // holder does not show an earlier row's hint.
                    if (TextUtils.isEmpty(item.getMsg())) {
                        holder.setText(R.id.msg, "");
                        holder.setVisible(R.id.msg, View.GONE);
                    } else {
                        holder.setText(R.id.msg, item.getMsg());
                        holder.setVisible(R.id.msg, View.VISIBLE);
                    }
                    TextView go = (TextView) getView(R.id.go);
                    // Tag 2 gives the orange claim style, tag 1 the green go-do style, and any
                    // other value the gray done style.
                    if (item.getTag() == 2) {
                        holder.setBackgroundResource(R.id.go, R.drawable.bg_c_ffff9f07_16dp);
                        holder.setText(R.id.go, "立即领取");
                        holder.setTextColor(R.id.go, getResources().getColor(R.color.white));
                    } else if (item.getTag() == 1) {
                        holder.setBackgroundResource(R.id.go, R.drawable.bg_c_ff2eca71_16dp);
                        holder.setText(R.id.go, "去完成");
                        holder.setTextColor(R.id.go, getResources().getColor(R.color.white));
                    } else {
                        holder.setBackgroundResource(R.id.go, R.drawable.bg_c_ffe1e6e3_16dp);
                        holder.setText(R.id.go, "已完成");
                        holder.setTextColor(R.id.go, getResources().getColor(R.color.gray_black));

                    }
                    // Dispatches on type, then on tag. Tag 0 does nothing for any type, and type 6
                    // does nothing for any tag.
                    go.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (item.getType() == 1) {
                                if (item.getTag() == 1) {
                                    RnToastModule.wx_login("mine");
                                } else if (item.getTag() == 2) {
                                    award("wechat");
                                }
                            } else if (item.getType() == 2) {
                                if (item.getTag() == 1) {
                                    // Phone binding opens LoginActivity. NEW_TASK is required
                                    // because mcontext is a React context, not an Activity.
                                    Intent intent = new Intent(mcontext, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mcontext.startActivity(intent);
                                } else if (item.getTag() == 2) {
                                    award("bind_phone");
                                }
                            } else if (item.getType() == 3) {
                                if (item.getTag() == 1) {
                                    // Video playback for row type 3 runs through RnToastModule
                                    // with the "mine" argument.
                                    RnToastModule.showVideo("mine");
                                } else if (item.getTag() == 2) {
                                    award("watch_advert");
                                }
                            } else if (item.getType() == 4) {
                                if (item.getTag() == 1) {
                                    RnToastModule.wx_share("mine", "www.baidu.com", "走呗森林，走步就能赚钱，快来和我一起走里赚钱吧？", "运动获得健康和快乐，走的每一步都是财富，还不快来？！");
                                } else if (item.getTag() == 2) {
                                    award("share");
                                }
                            } else if (item.getType() == 5) {
                                if (item.getTag() == 1) {
                                    Intent intent = new Intent(mcontext, BindInvitationCodeActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mcontext.startActivity(intent);
                                } else if (item.getTag() == 2) {
                                    award("invited");
                                }
                            } else if (item.getType() == 6) {
                                // the sign-in reminder has no action here
                            } else if (item.getType() == 7) {
                                if (item.getTag() == 1) {
                                    // Row type 7 emits an event named "MineView" with the payload
                                    // "jump" to JavaScript listeners instead of starting a native
                                    // screen.
                                    mcontext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("MineView", "jump");
                                } else if (item.getTag() == 2) {
                                    award("app_sport");
                                }
                            } else if (item.getType() == 8) {
                                if (item.getTag() == 1) {
                                    RnToastModule.wx_share("mine", "www.baidu.com", "走呗森林，走步就能赚钱，快来和我一起走里赚钱吧？", "运动获得健康和快乐，走的每一步都是财富，还不快来？！");
                                } else if (item.getTag() == 2) {
                                    // Row type 8 has no award key here, so a claim only shows a
                                    // toast.
                                    ToolAlert.showCustomLongToast("领取奖励");
                                }
                            } else if (item.getType() == 9) {
                                if (item.getTag() == 1) {
                                    Intent intent = new Intent(mcontext, CashActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mcontext.startActivity(intent);
                                } else if (item.getTag() == 2) {
                                    award("withdraw");
                                }
                            }


                        }
                    });


                }
            };
        }
    }
}
