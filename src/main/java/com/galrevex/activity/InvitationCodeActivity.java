package com.galrevex.activity;

/**
 * The invitation-code screen shown to a new user after the first login.
 */
public class InvitationCodeActivity extends BindInvitationCodeActivity {
}
