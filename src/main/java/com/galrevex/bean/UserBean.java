/*
 * Gson target for the user answer. data splits into task_info, with one entry per task, and
 * account_info, which holds the gold and withdrawable amounts as strings. Share differs from Task
 * in that its num is an int, while Task keeps num as a string. CashActivity reads withdraw_amount
 * from here.
 */
package com.galrevex.bean;

/**
 * The user's tasks and account. Each task has its progress (is_bind, be_invited, has_withdraw or
 * num) and state 1 once its reward is taken.
 */
public class UserBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A task or section missing from the JSON leaves its field null, so readers must check
         * before calling its getters.
         */
        private TaskInfo task_info;
        private AccountInfo account_info;

        public TaskInfo getTask_info() {
            return task_info;
        }

        public AccountInfo getAccount_info() {
            return account_info;
        }
    }

    public static class TaskInfo {
        private Task wechat;
        private Task bind_phone;
        private Task watch_advert;
        private Share share;
        private Task invited;
        private Task app_sport;
        private Task withdraw;

        public Task getWechat() {
            return wechat;
        }

        public Task getBind_phone() {
            return bind_phone;
        }

        public Task getWatch_advert() {
            return watch_advert;
        }

        public Share getShare() {
            return share;
        }

        public Task getInvited() {
            return invited;
        }

        public Task getApp_sport() {
            return app_sport;
        }

        public Task getWithdraw() {
            return withdraw;
        }
    }

    public static class Task {
        /**
         * The progress fields are ints, so any of them that a task's JSON lacks stays 0.
         */
        private int is_bind;
        private int be_invited;
        private int has_withdraw;
        private String num;
        /**
         * state stays 0 when absent, which reads as the reward not yet taken.
         */
        private int state;

        public int getIs_bind() {
            return is_bind;
        }

        public int getBe_invited() {
            return be_invited;
        }

        public int getHas_withdraw() {
            return has_withdraw;
        }

        public String getNum() {
            return num;
        }

        public int getState() {
            return state;
        }
    }

    public static class Share {
        /**
         * Unlike Task.num, this count is an int, and it is 0 when absent.
         */
        private int num;
        private int state;

        public int getNum() {
            return num;
        }

        public int getState() {
            return state;
        }
    }

    public static class AccountInfo {
        /**
         * Both amounts are strings and may be empty or null; CashActivity shows 0 for those.
         */
        private String gold_amount;
        private String withdraw_amount;

        public String getGold_amount() {
            return gold_amount;
        }

        public String getWithdraw_amount() {
            return withdraw_amount;
        }
    }
}
