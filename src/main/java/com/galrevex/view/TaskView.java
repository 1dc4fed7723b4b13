/*
 * Shows a fixed list of nine tasks built from parallel static arrays, where one index across img,
 * msg, title, tag and type describes one task. initRecyclerView must run first: it stores the
 * React context and the adapter in static fields, fills the rows from the arrays and calls
 * getData. getData fetches user info, rewrites title and tag entries, rebuilds the sorted rows and
 * sets the counter text. video_complete, share and award send a request and then call getData, and
 * each row's button starts its task or claims its reward according to type and tag.
 */
package com.galrevex.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.galrevex.base.BaseViewHolder;
import com.galrevex.base.JsonCallBack;
import com.galrevex.base.RecyclerArrayAdapter;
import com.galrevex.bean.BaseBean;
import com.galrevex.bean.TaskListBean;
import com.galrevex.bean.UserBean;
import com.galrevex.rn.RnToastModule;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Call;

public class TaskView extends LinearLayout {
    /**
     * Filled by TaskView$$ViewBinder when the constructor calls ButterKnife.bind, and null until
     * then.
     */
    @Bind(R.id.recyclerview)
    RnRecyclerView recyclerview;
    /**
     * Static, so every TaskView shares it and it holds the context from the last initRecyclerView
     * call. getData, video_complete, share and award all read it, and all but getData expect it to
     * be set already.
     */
    private static ThemedReactContext mcontext;
    /**
     * Also static: getData rebuilds this adapter, so a refresh lands in the list of the view that
     * last ran initRecyclerView.
     */
    private static TaskAdapter taskAdapter;
    private static TextView number;
    /**
     * All five arrays have nine entries, and both list-building loops run up to img.length, so a
     * new task needs an entry in every array at the same index.
     */
    private static int[] img = {
            R.mipmap.icon_wechat,
            R.mipmap.icon_phone,
            R.mipmap.icon_video,
            R.mipmap.icon_share,
            R.mipmap.icon_fill,
            R.mipmap.icon_remind,
            R.mipmap.icon_sport,
            R.mipmap.icon_friend,
            R.mipmap.icon_money,
    };
    /**
     * An empty entry, as for tasks 0 and 1, makes the row hide its subtitle view.
     */
    private static String[] msg = {
            "",
            "",
            "海量视频，可以赚运动币",
            "分享到微信群，成功几率更高哦",
            "填写您邀请的人邀请码",
            "每日提醒签到赚运动币",
            "团队级别越高，运动币越多",
            "邀请好友，奖励无上限",
            "提现到红包，零钱花不完"
    };
    /**
     * getData overwrites entries 2, 3 and 6 with progress counts from the server. The arrays are
     * static and never reset, so a later initRecyclerView starts from the last fetched titles and
     * states rather than these literals.
     */
    private static String[] title = {
            "绑定微信号",
            "绑定手机号",
            "看看创意视频（1/5)",
            "每日分享（0/2）",
            "填写邀请码",
            "开启签到提醒",
            "每日运动（0/5）",
            "邀请好友",
            "完成第一笔提现"};
    /**
     * Row state per task: 0 is done, 1 is not done (the button starts the task), 2 is ready to
     * claim. getData never changes entries 5 and 7, so they keep these starting values.
     */
    private static int[] tag = {
            1,//0为完成
            1,//1为默认 点击是跳转
            1,//2为变成点击领取（领取看过5次视频）
            1,
            1,
            0,
            1,
            1,
            1
    };
    /**
     * Each value is its index plus one. Rows are sorted, so a row's position need not match its
     * array index, and the click handler tells tasks apart by this value instead.
     */
    private static int[] type = {
            1,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
            9
    };

    public TaskView(Context context) {
        super(context);
        // attachToRoot is true, so the views of layout_task become children of this LinearLayout
        // and the returned view is this layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_task, this, true);
        ButterKnife.bind(this, view);
        // This is static, so getData writes to the counter of the most recently constructed view.
        number = view.findViewById(R.id.number);
    }

    /**
     * Must be called before any of the static request methods, because it sets mcontext and
     * taskAdapter.
     */
    public void initRecyclerView(ThemedReactContext context) {
        mcontext = context;
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        // TaskAdapter is an inner class, so it is tied to this view and reads its colours through
        // TaskView.this.
        taskAdapter = new TaskAdapter(context);
        recyclerview.setAdapter(taskAdapter);
        ArrayList<TaskListBean> list = new ArrayList<>();
        for (int i = 0; i < img.length; i++) {
            TaskListBean bean = new TaskListBean();
            bean.setImg(img[i]);
            bean.setTitle(title[i]);
            bean.setMsg(msg[i]);
            bean.setTag(tag[i]);
            bean.setType(type[i]);
            list.add(bean);
        }
        // Row order comes from TaskListBean's own comparison. getData repeats the same build and
        // sort, so both builds give the same order.
        Collections.sort(list);
        taskAdapter.addAll(list);
        taskAdapter.notifyDataSetChanged();
        // The first rows show the static defaults. getData replaces them once the user info
        // arrives.
        getData();
        // This runs before the asynchronous response arrives, so the counter shows 0 until the
        // getData callback replaces it with the gold amount.
        number.setText("0");
    }

    /**
     * Returns quietly when no context has been stored yet. The request carries the saved token and
     * is tagged with the context. On success it maps each task_info entry to tag 0 (done), 2
     * (claimable) or 1 (not done), updates the progress titles and rebuilds every row.
     */
    public static void getData() {
        if (mcontext == null) {
            return;
        }
        OkGo.<UserBean>get(UrlConf.USER)
                .params("token", ToolFile.getString("token")).tag(mcontext)
                .execute(new JsonCallBack<UserBean>(mcontext.getCurrentActivity()) {
                    @Override
                    public void onSucces(UserBean bean, Call call, String response) {
                        // WeChat: bound with state 1 is done, bound with state 0 is claimable, and
                        // anything else, including not bound, is not done.
                        if (bean.getData().getTask_info().getWechat().getIs_bind() == 1 && bean.getData().getTask_info().getWechat().getState() == 1) {
                            tag[0] = 0;
                        } else if (bean.getData().getTask_info().getWechat().getIs_bind() == 1 && bean.getData().getTask_info().getWechat().getState() == 0) {
                            tag[0] = 2;
                        } else {
                            tag[0] = 1;
                        }

                        // State 1 forces the title to 5/5 whatever the count. Otherwise num is a
                        // string compared with "5": for num "3" the title reads 3/5 and the tag
                        // becomes 1, and for "5" the tag becomes 2.
                        if (bean.getData().getTask_info().getWatch_advert().getState() == 1) {
                            title[2] = "看看创意视频（5/5)";
                            tag[2] = 0;
                        } else if (bean.getData().getTask_info().getWatch_advert().getNum().equals("5")) {
                            title[2] = "看看创意视频（" + bean.getData().getTask_info().getWatch_advert().getNum() + "/5)";
                            tag[2] = 2;
                        } else {
                            title[2] = "看看创意视频（" + bean.getData().getTask_info().getWatch_advert().getNum() + "/5)";
                            tag[2] = 1;
                        }

                        // The share count is an int here and is compared with 2. The title always
                        // shows the server's count, even when state 1 marks the task done.
                        if (bean.getData().getTask_info().getShare().getState() == 1) {
                            title[3] = "每日分享（" + bean.getData().getTask_info().getShare().getNum() + "/2）";
                            tag[3] = 0;
                        } else if (bean.getData().getTask_info().getShare().getNum() == 2) {
                            title[3] = "每日分享（" + bean.getData().getTask_info().getShare().getNum() + "/2）";
                            tag[3] = 2;
                        } else {
                            title[3] = "每日分享（" + bean.getData().getTask_info().getShare().getNum() + "/2）";
                            tag[3] = 1;
                        }

                        // Invitation code: claimable only when state is 0 and be_invited is 1.
                        if (bean.getData().getTask_info().getInvited().getState() == 1) {
                            tag[4] = 0;
                        } else if (bean.getData().getTask_info().getInvited().getState() == 0 && bean.getData().getTask_info().getInvited().getBe_invited() == 1) {
                            tag[4] = 2;
                        } else {
                            tag[4] = 1;
                        }

                        // Same rules as the video task, with num compared as the string "5", but
                        // the done title shows the server's count instead of a forced 5/5.
                        if (bean.getData().getTask_info().getApp_sport().getState() == 1) {
                            title[6] = "每日运动（" + bean.getData().getTask_info().getApp_sport().getNum() + "/5）";
                            tag[6] = 0;
                        } else if (bean.getData().getTask_info().getApp_sport().getNum().equals("5")) {
                            title[6] = "每日运动（" + bean.getData().getTask_info().getApp_sport().getNum() + "/5）";
                            tag[6] = 2;
                        } else {
                            title[6] = "每日运动（" + bean.getData().getTask_info().getApp_sport().getNum() + "/5）";
                            tag[6] = 1;
                        }

                        // Phone: claimable when state is 0 and is_bind is 1.
                        if (bean.getData().getTask_info().getBind_phone().getState() == 1) {
                            tag[1] = 0;
                        } else if (bean.getData().getTask_info().getBind_phone().getState() == 0 && bean.getData().getTask_info().getBind_phone().getIs_bind() == 1) {
                            tag[1] = 2;
                        } else {
                            tag[1] = 1;
                        }

                        // Withdrawal: claimable when state is 0 and has_withdraw is 1.
                        if (bean.getData().getTask_info().getWithdraw().getState() == 1) {
                            tag[8] = 0;
                        } else if (bean.getData().getTask_info().getWithdraw().getState() == 0 && bean.getData().getTask_info().getWithdraw().getHas_withdraw() == 1) {
                            tag[8] = 2;
                        } else {
                            tag[8] = 1;
                        }
                        // The rows are replaced as a whole from the arrays instead of being
                        // patched in place, using the same build and sort as initRecyclerView.
                        taskAdapter.clear();
                        ArrayList<TaskListBean> list = new ArrayList<>();
                        for (int i = 0; i < img.length; i++) {
                            TaskListBean taskBean = new TaskListBean();
                            taskBean.setImg(img[i]);
                            taskBean.setTitle(title[i]);
                            taskBean.setMsg(msg[i]);
                            taskBean.setTag(tag[i]);
                            taskBean.setType(type[i]);
                            list.add(taskBean);
                        }
                        Collections.sort(list);
                        taskAdapter.addAll(list);
                        taskAdapter.notifyDataSetChanged();
                        // number is the static view from the last constructed TaskView, so the
                        // counter that gets updated may belong to a different view than the one
                        // whose list was refreshed.
                        number.setText(bean.getData().getAccount_info().getGold_amount());
                    }
                });
    }

    /**
     * Posts to the REPORT endpoint with place day-task, and on success refreshes through getData
     * so the video count and state update.
     */
    public static void video_complete() {
        OkGo.<BaseBean>post(UrlConf.REPORT)
                .params("token", ToolFile.getString("token")).tag(mcontext)
                .params("place", "day-task")
                .execute(new JsonCallBack<BaseBean>(mcontext.getCurrentActivity()) {
                    @Override
                    public void onSucces(BaseBean bean, Call call, String response) {
                        getData();
                    }
                });
    }

    /**
     * Sends the share request and refreshes the rows on success.
     */
    public static void share() {
        OkGo.<BaseBean>get(UrlConf.SHARE)
                .params("token", ToolFile.getString("token")).tag(mcontext)
                .execute(new JsonCallBack<BaseBean>(mcontext.getCurrentActivity()) {
                    @Override
                    public void onSucces(BaseBean bean, Call call, String response) {
                        getData();
                    }
                });
    }

    /**
     * type is the task key sent for the reward. The keys passed below match the task_info fields
     * read in getData. A successful claim refreshes the list.
     */
    public static void award(String type) {
        OkGo.<BaseBean>post(UrlConf.AWARD)
                .params("token", ToolFile.getString("token")).tag(mcontext)
                .params("type", type)
                .execute(new JsonCallBack<BaseBean>(mcontext.getCurrentActivity()) {
                    @Override
                    public void onSucces(BaseBean bean, Call call, String response) {
                        getData();
                    }
                });
    }

    /**
     * Its own mcontext field shadows the outer static one, so activity launches in the click
     * handler use the context passed to this adapter.
     */
    public class TaskAdapter extends RecyclerArrayAdapter<TaskListBean> {
        private ThemedReactContext mcontext;

        public TaskAdapter(ThemedReactContext context) {
            super(context);
            this.mcontext = context;
        }

        @Override
        public BaseViewHolder OnRCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row is inflated from item_task, and viewType is not consulted.
            return new BaseViewHolder<TaskListBean>(parent, R.layout.item_task) {
                @Override
                public void setData(TaskListBean item, int position) {
                    holder.setBackgroundResource(R.id.icon, item.getImg());
                    holder.setText(R.id.name, item.getTitle());
                    // TextUtils.isEmpty also covers null, so an empty or missing subtitle hides
                    // the view and it takes no space.
                    if (TextUtils.isEmpty(item.getMsg())) {
                        holder.setText(R.id.msg, "");
                        holder.setVisible(R.id.msg, View.GONE);
                    } else {
                        holder.setText(R.id.msg, item.getMsg());
                        holder.setVisible(R.id.msg, View.VISIBLE);
                    }
                    TextView go = (TextView) getView(R.id.go);
                    // The button's look follows tag: 2 is orange claim, 1 is green go, and any
                    // other value, including 0, is gray done.
                    if (item.getTag() == 2) {
                        holder.setBackgroundResource(R.id.go, R.drawable.bg_c_ffff9f07_16dp);
                        holder.setText(R.id.go, "立即领取");
                        holder.setTextColor(R.id.go, TaskView.this.getResources().getColor(R.color.white));
                    } else if (item.getTag() == 1) {
                        holder.setBackgroundResource(R.id.go, R.drawable.bg_c_ff2eca71_16dp);
                        holder.setText(R.id.go, "去完成");
                        holder.setTextColor(R.id.go, TaskView.this.getResources().getColor(R.color.white));
                    } else {
                        holder.setBackgroundResource(R.id.go, R.drawable.bg_c_ffe1e6e3_16dp);
                        holder.setText(R.id.go, "已完成");
                        holder.setTextColor(R.id.go, TaskView.this.getResources().getColor(R.color.gray_black));
                    }
                    // A tap re-applies the row state from item, then installs the listener below
                    // on the same button and runs it, so the first tap already starts the task or
                    // claims the reward.
                    go.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.setBackgroundResource(R.id.icon, item.getImg());
                            holder.setText(R.id.name, item.getTitle());
                            if (TextUtils.isEmpty(item.getMsg())) {
                                holder.setText(R.id.msg, "");
                                holder.setVisible(R.id.msg, View.GONE);
                            } else {
                                holder.setText(R.id.msg, item.getMsg());
                                holder.setVisible(R.id.msg, View.VISIBLE);
                            }
                            TextView goclick = (TextView) getView(R.id.go);
                            if (item.getTag() == 2) {
                                holder.setBackgroundResource(R.id.go, R.drawable.bg_c_ffff9f07_16dp);
                                holder.setText(R.id.go, "立即领取");
                                holder.setTextColor(R.id.go, TaskView.this.getResources().getColor(R.color.white));
                            } else if (item.getTag() == 1) {
                                holder.setBackgroundResource(R.id.go, R.drawable.bg_c_ff2eca71_16dp);
                                holder.setText(R.id.go, "去完成");
                                holder.setTextColor(R.id.go, TaskView.this.getResources().getColor(R.color.white));
                            } else {
                                holder.setBackgroundResource(R.id.go, R.drawable.bg_c_ffe1e6e3_16dp);
                                holder.setText(R.id.go, "已完成");
                                holder.setTextColor(R.id.go, TaskView.this.getResources().getColor(R.color.gray_black));
                            }
                            // Once this listener is installed, later taps on the button run the
                            // action directly instead of the redraw above.
                            goclick.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Dispatches on type, which survives sorting. Within each
                                    // type, tag 1 starts the task and tag 2 claims it. Tag 0
                                    // matches neither branch, so a done task's button does
                                    // nothing.
                                    if (item.getType() == 1) {
                                        if (item.getTag() == 1) {
                                            RnToastModule.wx_login("task");
                                        } else if (item.getTag() == 2) {
                                            award("wechat");
                                        }
                                    } else if (item.getType() == 2) {
                                        if (item.getTag() == 1) {
                                            // The adapter's context is not an Activity, so
                                            // starting an activity from it needs
                                            // FLAG_ACTIVITY_NEW_TASK, and the other launches below
                                            // add the same flag.
                                            Intent intent = new Intent(mcontext, LoginActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            mcontext.startActivity(intent);
                                        } else if (item.getTag() == 2) {
                                            award("bind_phone");
                                        }
                                    } else if (item.getType() == 3) {
                                        if (item.getTag() == 1) {
                                            RnToastModule.showVideo("task");
                                        } else if (item.getTag() == 2) {
                                            award("watch_advert");
                                        }
                                    } else if (item.getType() == 4) {
                                        if (item.getTag() == 1) {
                                            RnToastModule.wx_share("task", "www.baidu.com",
                                                    "走呗森林，走步就能赚钱，快来和我一起走里赚钱吧？",
                                                    "运动获得健康和快乐，走的每一步都是财富，还不快来？！"
                                            );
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
                                        // 签到提醒无操作
                                    } else if (item.getType() == 7) {
                                        if (item.getTag() == 1) {
                                            // Exercise does not open an activity. Instead it emits
                                            // the event MineView with payload jump to JavaScript
                                            // listeners.
                                            mcontext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("MineView", "jump");
                                        } else if (item.getTag() == 2) {
                                            award("app_sport");
                                        }
                                    } else if (item.getType() == 8) {
                                        if (item.getTag() == 1) {
                                            // Inviting friends reuses the share call, with the
                                            // same link and texts as the daily share.
                                            RnToastModule.wx_share("task", "www.baidu.com",
                                                    "走呗森林，走步就能赚钱，快来和我一起走里赚钱吧？",
                                                    "运动获得健康和快乐，走的每一步都是财富，还不快来？！"
                                            );
                                        } else if (item.getTag() == 2) {
                                            // This branch only shows a toast: no award request is
                                            // sent and nothing is refreshed.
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
                            // Runs the listener just installed, so the same tap that installed it
                            // also performs the action.
                            goclick.callOnClick();
                        }
                    });
                }
            };
        }
    }
}
