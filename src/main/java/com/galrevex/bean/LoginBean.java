/*
 * Gson target for the login answer: besides BaseBean's code and errormsg, data holds the session
 * token and the user's nick name, invite code, avatar and is_new.
 */
package com.galrevex.bean;

public class LoginBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String nick_name;
        private String invite_code;
        private String avatar;
        /**
         * As an int, is_new stays 0 when the reply omits it.
         */
        private int is_new;

        public String getToken() {
            return token;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getIs_new() {
            return is_new;
        }
    }
}
